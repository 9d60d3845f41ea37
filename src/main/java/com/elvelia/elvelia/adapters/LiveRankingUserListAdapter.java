/*
 * Renders a ranked list of live users, one row per ModelAgoraLiveUsers.Detail, so the list's order
 * is the ranking. Each bind sets the row's crown and rank number from the adapter position, loads
 * the avatar with Glide, and switches between the live and archived blocks based on the item's
 * status. Row taps go to whatever ItemClickListener was last set. That listener must be set before
 * any row is tapped, because the click handler calls it without a null check.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ChannelsModel;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class LiveRankingUserListAdapter extends RecyclerView.Adapter<LiveRankingUserListAdapter.ViewHolder> {
    /**
     * Receives row taps. It is public and can also be set through setClickOnInterface, so either
     * path replaces the previous listener.
     */
    public ItemClickListener itemClickListener;

    public void setClickOnInterface(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    Context context;
    /**
     * The caller's own list object is stored, so the caller must notify the adapter after changing
     * it. It may be null, which getItemCount treats as empty.
     */
    List<ModelAgoraLiveUsers.Detail> list;


    public LiveRankingUserListAdapter(final Context mContext
            , List<ModelAgoraLiveUsers.Detail> modelAgoraLiveUsersList) {
        context = mContext;
        list = modelAgoraLiveUsersList;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View viewHolder = LayoutInflater.from(context).inflate(R.layout.custom_live_ranking_user_list, parent, false);
        return new ViewHolder(viewHolder);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Only the top three positions get a crown; other positions clear the crown image.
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
        // The rank is one-based: position 0 shows "1" and position 9 shows "10".
        holder.tvNumbering.setText(String.valueOf(position + 1));
        // These four settings are reapplied on every bind, so a recycled holder always shows white
        // text, no follow button and a visible rank block.
        holder.tv_following_name.setTextColor(context.getResources().getColor(R.color.white));
        holder.tv_following_username.setTextColor(context.getResources().getColor(R.color.white));
        holder.btn_follow_back.setVisibility(View.GONE);
        holder.rlRanking.setVisibility(View.VISIBLE);

        ModelAgoraLiveUsers.Detail item = list.get(position);

        // Throws if getImage() returns null. An empty URL shows the placeholder picture.
        if (!item.getImage().equalsIgnoreCase("")) {
            Glide.with(context).load(item.getImage())
                    .placeholder(R.drawable.ic_user1).into(holder.img_following);
        } else {
            Glide.with(context).clear(holder.img_following);
            holder.img_following.setImageResource(R.drawable.ic_user1);
        }
        holder.tv_following_username.setText(item.getName());
        holder.tv_following_name.setText(item.getBio());

        // An archived status hides layout_live and shows layout_archived.
        if (list.get(position).getStatus().equalsIgnoreCase(context.getString(R.string.archived))) {
            holder.layout_live.setVisibility(View.GONE);
            holder.layout_archived.setVisibility(View.VISIBLE);

        } else {
            holder.layout_live.setVisibility(View.VISIBLE);
            holder.layout_archived.setVisibility(View.GONE);

        }


        // The listener is recreated on each bind and captures this bind's position. A row that
        // moves without being rebound still reports its old position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.moveToProfile(position);
            }
        });
    }


    /**
     * A null list gives an empty ranking instead of a crash.
     */
    @Override
    public int getItemCount() {
        if (list == null)
            return 0;
        return list.size();
    }

    /**
     * Host callback for opening a profile from the tapped row's position.
     */
    public interface ItemClickListener {
        void moveToProfile(int position);

    }

    /**
     * Looks up the row's child views once per inflated row, so binds skip findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_archived, layout_live;
        ImageView ivCrown;
        CardView cardView;
        RelativeLayout rlRanking;
        TextView btn_follow_back, tv_following_username, tv_following_name, tvNumbering;
        ShapeableImageView img_following;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            img_following = (ShapeableImageView) itemView.findViewById(R.id.img_following);
            tv_following_username = (TextView) itemView.findViewById(R.id.tv_following_username);
            tv_following_name = (TextView) itemView.findViewById(R.id.tv_following_name);
            btn_follow_back = (TextView) itemView.findViewById(R.id.btn_follow_back);
            cardView = (CardView) itemView.findViewById(R.id.linear);
            tvNumbering = (TextView) itemView.findViewById(R.id.tv_numbring);
            rlRanking = (RelativeLayout) itemView.findViewById(R.id.rl_num);
            ivCrown = (ImageView) itemView.findViewById(R.id.iv_crown);
            layout_archived = (LinearLayout) itemView.findViewById(R.id.layout_archived);
            layout_live = (LinearLayout) itemView.findViewById(R.id.layout_live);


        }
    }


    /**
     * Declares follow/unfollow and profile callbacks that carry a ChannelsModel.FollowModel. This
     * adapter's own taps go through ItemClickListener, not Select.
     */
    public interface Select {
        void followUnfollow(int position, ChannelsModel.FollowModel followModel);

        void moveToProfile(int position, ChannelsModel.FollowModel followModel);
    }


}
