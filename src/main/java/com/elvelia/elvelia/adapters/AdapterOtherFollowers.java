/*
 * Shows a list of followers: each row loads the avatar with Glide, fills two name lines and labels
 * a follow button from the entry's friend status. Taps on the button, the avatar or the row go
 * back through Select with the row position. The holder also carries a receiver that relabels the
 * button from a "folloe_unfollow" extra when the broadcast's position matches.
 */
package com.elvelia.elvelia.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelFollowersOthers;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;

public class AdapterOtherFollowers extends RecyclerView.Adapter<AdapterOtherFollowers.ViewHolder> {

    Activity mcontext;
    List<ModelFollowersOthers.Detail> list;
    Select select;

    /**
     * Implemented by the host; both callbacks get the bind-time position, an index into the list
     * passed to the constructor.
     */
    public interface Select {
        public void followBack(int position);

        public void moveToProfile(int position);
    }

    public AdapterOtherFollowers(Activity mcontext, List<ModelFollowersOthers.Detail> list, Select select) {
        this.mcontext = mcontext;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.list_following, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Glide.with(mcontext).load(list.get(position).getImage())
                .placeholder(mcontext.getResources().getDrawable(R.drawable.ic_user1)).into(holder.img_following);

        // With a non-empty name, the first line shows the username and the second shows the name;
        // otherwise both lines show the username. Any exception here is swallowed and leaves the
        // text views as they were.
        try {
            if (list.get(position).getName() != null && !list.get(position).getName().equalsIgnoreCase("")) {
                holder.tv_following_name.setText(list.get(position).getUsername());
                holder.tv_following_username.setText(list.get(position).getName());

            } else {
                holder.tv_following_name.setText(list.get(position).getUsername());
                holder.tv_following_username.setText(list.get(position).getUsername());

            }
        } catch (Exception e) {

        }

        // The name falls back to the username. If that still gives null, the row collapses to
        // height 0; otherwise it is set back to wrap content, which a recycled holder needs after
        // it was collapsed.
        String followersName = (list.get(position).getName() != null && !list.get(position).getName().equalsIgnoreCase("") ? list.get(position).getName() : list.get(position).getUsername());
        if (followersName != null) {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            holder.itemView.getLayoutParams().height = 0;
        }


        try {

            // The button is hidden for the current user's own row and shown for every other row,
            // since holders are recycled.
            if (CommonUtils.userId(mcontext).equalsIgnoreCase(list.get(position).getUserId())) {
                holder.btn_follow_back.setVisibility(View.GONE);
            } else {
                holder.btn_follow_back.setVisibility(View.VISIBLE);
            }

            // The neutral tint is set before the switch, so a recycled holder that showed status 0
            // loses the highlight tint.
            holder.btn_follow_back.setBackgroundTintList(mcontext.getColorStateList(R.color.new_box_color));
            // Status 0 shows Follow with the highlight tint, while 1 Unfollow, 2 Follow back and 3
            // Friends keep the neutral tint.
            switch (list.get(position).getFriendStatus()) {
                case 0:
                    holder.btn_follow_back.setText(mcontext.getResources().getString(R.string.follow));
                    holder.btn_follow_back.setBackgroundTintList(mcontext.getColorStateList(R.color.colorSelectedFilter));
                    break;
                case 1:
                    holder.btn_follow_back.setText(mcontext.getResources().getString(R.string.unfollow));
                    break;
                case 2:
                    holder.btn_follow_back.setText(mcontext.getResources().getString(R.string.follow_back));
                    break;
                case 3:
                    holder.btn_follow_back.setText(mcontext.getResources().getString(R.string.friends));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.btn_follow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.followBack(position);
            }
        });

        // Taps on the avatar and on the whole row both open the profile; only the button triggers
        // followBack.
        holder.img_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.moveToProfile(position);
            }
        });

        holder.ll_user_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.moveToProfile(position);
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button btn_follow_back;
        private TextView tv_following_name, tv_following_username;
        private ShapeableImageView img_following;

        private LinearLayout ll_user_main;

        public ViewHolder(View view) {
            super(view);
            btn_follow_back = (Button) view.findViewById(R.id.btn_follow_user);
            tv_following_name = (TextView) view.findViewById(R.id.tv_following_name);
            tv_following_username = (TextView) view.findViewById(R.id.tv_following_username);
            img_following = (ShapeableImageView) view.findViewById(R.id.img_following);

            ll_user_main = (LinearLayout) view.findViewById(R.id.ll_user_main);


        }

        /**
         * When the broadcast's position equals this holder's adapter position, "follow" shows the
         * unfollow label and "unfollow" shows the follow label, compared without regard to case;
         * any other value leaves the button unchanged.
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    String followUnfollow = intent.getExtras().getString("folloe_unfollow");
                    if (getAdapterPosition() == intent.getExtras().getInt("position")) {
                        if (followUnfollow.equalsIgnoreCase("follow")) {
                            btn_follow_back.setText(context.getResources().getString(R.string.unfollow));
                        } else if (followUnfollow.equalsIgnoreCase("unfollow")) {
                            btn_follow_back.setText(context.getResources().getString(R.string.follow));

                        }

                    }
                }
            }
        };
    }
}
