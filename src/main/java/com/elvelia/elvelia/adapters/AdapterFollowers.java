/*
 * Binds each follower row with an avatar, a display name, the username and a button whose label
 * depends on friend status. Taps are reported by position at click time: the button, the row and a
 * remove label. The remove label also passes its own view, which the caller can use as an anchor.
 * The adapter never changes the list.
 */
package com.elvelia.elvelia.adapters;

import android.app.Activity;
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
import com.elvelia.elvelia.models.ModelFollowers;

import java.util.List;

/**
 * Rows of my followers: "Friends" when I follow them too, otherwise "Follow back"; the remove label hands its view
 * to the caller, which anchors the remove menu on it.
 */
public class AdapterFollowers extends RecyclerView.Adapter<AdapterFollowers.ViewHolder> {
    Activity activity;
    List<ModelFollowers.Detail> list;
    /**
     * The caller supplies every action, and the adapter only reports which row and, for remove,
     * which view was tapped.
     */
    Select select;

    public interface Select {
        void followBack(int position);

        void moveToProfile(int position);

        void removeFollower(int position, View view);
    }

    public AdapterFollowers(Activity activity, List<ModelFollowers.Detail> list, Select select) {
        this.activity = activity;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_followers, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelFollowers.Detail detail = list.get(position);
        Glide.with(activity).load(detail.getImage()).placeholder(R.drawable.ic_user1).into(holder.img_following);
        // A null or empty name falls back to the username. For example, name "" and username "sam"
        // show "sam" on both lines.
        holder.tv_following_name.setText(detail.getName() == null || detail.getName().isEmpty() ? detail.getUsername() : detail.getName());
        holder.tv_following_username.setText(detail.getUsername());
        // Only the label changes. Both "Friends" and "Follow back" call the same followBack
        // callback, so the caller must decide what a tap means from the item's status.
        holder.btn_follow_back.setText(activity.getString(detail.getFriendStatus() ? R.string.friends : R.string.follow_back));
        holder.btn_follow_back.setOnClickListener(v -> select.followBack(holder.getAdapterPosition()));
        // v is the tapped label itself, and it is handed over as the menu anchor.
        holder.tv_remove_follower.setOnClickListener(v -> select.removeFollower(holder.getAdapterPosition(), v));
        holder.ll_user_main.setOnClickListener(v -> select.moveToProfile(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button btn_follow_back;
        private TextView tv_remove_follower;
        private TextView tv_following_name, tv_following_username;
        private ShapeableImageView img_following;
        private LinearLayout ll_user_main;

        public ViewHolder(View view) {
            super(view);
            btn_follow_back = view.findViewById(R.id.btn_follow_back);
            tv_remove_follower = view.findViewById(R.id.tv_remove_follower);
            tv_following_name = view.findViewById(R.id.tv_following_name);
            tv_following_username = view.findViewById(R.id.tv_following_username);
            img_following = view.findViewById(R.id.img_following);
            ll_user_main = view.findViewById(R.id.ll_user_main);
        }
    }
}
