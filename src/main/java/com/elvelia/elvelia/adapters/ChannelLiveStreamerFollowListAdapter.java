/*
 * Shows a channel's follow entries as rows with an avatar, two name lines and a follow button. The
 * button's label and colours depend on each entry's follow status. Colours come from the single
 * ChannelsModel passed in, while the entries come from a separate list. isFromRanking only shows
 * or hides the ranking block; the crown and the number are set on every bind. Row taps go to
 * moveToProfile and button taps go to followUnfollow, both with the position captured at bind time
 * and the model at that position.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ChannelsModel;

import java.util.List;

public class ChannelLiveStreamerFollowListAdapter extends RecyclerView.Adapter<ChannelLiveStreamerFollowListAdapter.ViewHolder> {
    Context context;
    List<ChannelsModel.FollowModel> list;
    ChannelsModel channelsModel;
    Select select;
    /**
     * Fixed at construction. When it is true, every row shows its ranking number and crown block.
     */
    boolean isFromRanking = false;

    public interface Select {
        void moveToProfile(int position, ChannelsModel.FollowModel model);

        void followUnfollow(int position, ChannelsModel.FollowModel model);
    }

    public ChannelLiveStreamerFollowListAdapter(boolean isFromRanking, Context context, List<ChannelsModel.FollowModel> list, ChannelsModel channelsModel, Select select) {
        this.isFromRanking = isFromRanking;
        this.context = context;
        this.list = list;
        this.channelsModel = channelsModel;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_channel_people, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (isFromRanking) {
            // This only changes visibility; the crown and number below are still written when the
            // block is hidden.
            holder.rlRanking.setVisibility(View.VISIBLE);
        } else {
            holder.rlRanking.setVisibility(View.GONE);
        }
        // Only positions 0 to 2 set a crown; any other position clears it.
        switch (position) {
            case 0:
                holder.ivCrown.setImageResource(R.drawable.ic_crown_one);
                break;
            case 1:
                holder.ivCrown.setImageResource(R.drawable.ic_crown_two);
                break;
            case 2:
                holder.ivCrown.setImageResource(R.drawable.ic_crown_three);
                break;
            default:
                holder.ivCrown.setImageDrawable(null);
                break;

        }
        // Numbering is one-based: position 0 shows "1" and position 9 shows "10".
        holder.tvNumbering.setText(String.valueOf(position + 1));
        // Both name colours are reset to black on every bind, because holders are recycled from
        // other rows.
        holder.tv_following_name.setTextColor(context.getResources().getColor(R.color.black));
        holder.tv_following_username.setTextColor(context.getResources().getColor(R.color.black));
        ChannelsModel.FollowModel model = list.get(position);
        // getImage must not be null, or equalsIgnoreCase throws; with an empty image the default
        // user picture is shown.
        if (!model.getImage().equalsIgnoreCase("")) {
            // While Glide loads, the default user picture ic_user1 is shown as a placeholder.
            Glide.with(context).load(model.getImage()).placeholder(R.drawable.ic_user1).into(holder.img_following);

        } else {
            // Clearing cancels any pending load left from an earlier bind of this recycled holder,
            // so an older image cannot replace the default picture set next.
            Glide.with(context).clear(holder.img_following);
            holder.img_following.setImageResource(R.drawable.ic_user1);
        }
        // Any exception from the name lookups is swallowed, and the two text views keep whatever
        // text they already held.
        try {
            // With a non-empty name, the username goes into the name view and the name into the
            // username view. For example, name "Ann" and username "ann_1" give tv_following_name
            // "ann_1" and tv_following_username "Ann". Without a name, both views show the
            // username.
            if (model.getName() != null && !model.getName().equalsIgnoreCase("")) {
                holder.tv_following_name.setText(model.getUsername());
                holder.tv_following_username.setText(model.getName());

            } else {
                holder.tv_following_name.setText(model.getUsername());
                holder.tv_following_username.setText(model.getUsername());

            }
        } catch (Exception e) {

        }
        // Active colours are applied first and are only overwritten with the inactive colours in
        // the final else branch.
        holder.btn_follow_back.setTextColor(Color.parseColor(channelsModel.getChannelBtnTextActive()));
        holder.cardView.setCardBackgroundColor(Color.parseColor(channelsModel.getChannelBtnBackActive()));
        // Status "1" shows unfollow, "2" shows follow back and "3" shows friends, all with the
        // active colours. Any other value, including an empty string, shows follow with the
        // inactive colours.
        if (model.getFollowStatus().equalsIgnoreCase("1")) {
            holder.btn_follow_back.setText(context.getResources().getString(R.string.unfollow));
        } else if (model.getFollowStatus().equalsIgnoreCase("2")) {
            holder.btn_follow_back.setText(context.getResources().getString(R.string.follow_back));

        } else if (model.getFollowStatus().equalsIgnoreCase("3")) {
            holder.btn_follow_back.setText(context.getResources().getString(R.string.friends));

        } else {
            holder.btn_follow_back.setText(context.getResources().getString(R.string.follow));
            holder.btn_follow_back.setTextColor(Color.parseColor(channelsModel.getChannelBtnTextInactive()));
            holder.cardView.setCardBackgroundColor(Color.parseColor(channelsModel.getChannelBtnBackInactive()));
        }
        holder.btn_follow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, not the holder's current
                // position.
                select.followUnfollow(position, model);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.moveToProfile(position, model);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView img_following;
        TextView tv_following_username, tv_following_name, btn_follow_back, tvNumbering;
        CardView cardView;
        RelativeLayout rlRanking;
        ImageView ivCrown;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_following = itemView.findViewById(R.id.img_following);
            tv_following_username = itemView.findViewById(R.id.tv_following_username);
            tv_following_name = itemView.findViewById(R.id.tv_following_name);
            btn_follow_back = itemView.findViewById(R.id.btn_follow_back);
            // The card whose background takes the button colour is the view with id linear.
            cardView = itemView.findViewById(R.id.linear);
            tvNumbering = itemView.findViewById(R.id.tv_numbring);
            rlRanking = itemView.findViewById(R.id.rl_num);
            ivCrown = itemView.findViewById(R.id.iv_crown);
        }
    }
}
