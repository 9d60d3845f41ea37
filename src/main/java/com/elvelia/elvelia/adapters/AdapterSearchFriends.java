/*
 * Binds found users to the shared following row layout and sends follow and profile taps to Select
 * by current position. Unlike the other follow lists it updates itself: while attached to a
 * RecyclerView it listens through LocalBroadcastManager, writes the received state into the list
 * item and rebinds only that row. So a label changes when the broadcast arrives, not at the tap
 * itself.
 */
package com.elvelia.elvelia.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelSearchFriend;

import java.util.List;

/**
 * Rows of found users with my follow state towards each ("0" follow, "1" unfollow, "2" follow back, "3" friends).
 * The new state of a row arrives in the local broadcast "folloe_unfollow" (extras "folloe_unfollow" = state,
 * "position") that the screen sends after a follow request.
 */
public class AdapterSearchFriends extends RecyclerView.Adapter<AdapterSearchFriends.ViewHolder> {
    Activity activity;
    List<ModelSearchFriend.Detail> list;
    Select select;

    public interface Select {
        void followUnfollow(int position);

        void moveToId(int position);
    }

    /**
     * The state is written into the list item itself, so it survives scrolling and rebinding.
     */
    private final BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = intent.getStringExtra("folloe_unfollow");
            int position = intent.getIntExtra("position", -1);
            // Ignores a missing state or a position outside the list, e.g. the default -1 or 5 in
            // a five-item list, so a stale broadcast after the list shrank cannot throw.
            if (status != null && position >= 0 && position < list.size()) {
                list.get(position).setFollowStatus(status);
                // Rebinds just this row, which runs the label choice in onBindViewHolder again.
                notifyItemChanged(position);
            }
        }
    };

    public AdapterSearchFriends(Activity activity, List<ModelSearchFriend.Detail> list, Select select) {
        this.activity = activity;
        this.list = list;
        this.select = select;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration follows attach and detach, so the receiver is only active while the adapter
        // serves a RecyclerView.
        LocalBroadcastManager.getInstance(activity).registerReceiver(followReceiver, new IntentFilter("folloe_unfollow"));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(followReceiver);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_following, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelSearchFriend.Detail detail = list.get(position);
        Glide.with(activity).load(detail.getImage()).placeholder(R.drawable.ic_user1).into(holder.img_following);
        holder.tv_following_name.setText(detail.getName() == null || detail.getName().isEmpty() ? detail.getUsername() : detail.getName());
        holder.tv_following_username.setText(detail.getUsername());
        // A null state counts as "0", which shows Follow.
        String status = detail.getFollowStatus() == null ? "0" : detail.getFollowStatus();
        // Any state other than "1", "2" or "3" also gives Follow; e.g. "5" shows Follow.
        int label = status.equals("1") ? R.string.unfollow : status.equals("2") ? R.string.follow_back
                : status.equals("3") ? R.string.friends : R.string.follow;
        holder.btn_follow_user.setText(activity.getString(label));
        // Only the current position is passed; the user record stays in the shared list at that
        // index.
        holder.btn_follow_user.setOnClickListener(v -> select.followUnfollow(holder.getAdapterPosition()));
        holder.ll_user_main.setOnClickListener(v -> select.moveToId(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button btn_follow_user;
        private TextView tv_following_name, tv_following_username;
        private ShapeableImageView img_following;
        private LinearLayout ll_user_main;

        public ViewHolder(View view) {
            super(view);
            btn_follow_user = view.findViewById(R.id.btn_follow_user);
            tv_following_name = view.findViewById(R.id.tv_following_name);
            tv_following_username = view.findViewById(R.id.tv_following_username);
            img_following = view.findViewById(R.id.img_following);
            ll_user_main = view.findViewById(R.id.ll_user_main);
        }
    }
}
