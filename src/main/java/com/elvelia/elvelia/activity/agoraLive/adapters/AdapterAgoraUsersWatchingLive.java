/*
 * Binds each ModelSetUserViewer to a round picture loaded by Glide, with ic_user1 shown while the
 * picture loads. The adapter works directly on the caller's list, so the caller changes that list
 * and then calls the notify methods.
 */
package com.elvelia.elvelia.activity.agoraLive.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.firebase.models.ModelSetUserViewer;

import java.util.List;

/**
 * The pictures of the users watching a live; a tap passes the viewer's position and user id to
 * SelectUser.
 */
public class AdapterAgoraUsersWatchingLive extends RecyclerView.Adapter<AdapterAgoraUsersWatchingLive.ViewHolder> {
    Activity activity;
    List<ModelSetUserViewer> list;
    SelectUser selectUser;

    public AdapterAgoraUsersWatchingLive(Activity activity, List<ModelSetUserViewer> list, SelectUser selectUser) {
        this.activity = activity;
        // Stored, not copied: getItemCount and every bind read the caller's list as it is at that
        // moment.
        this.list = list;
        this.selectUser = selectUser;
    }

    @NonNull
    @Override
    public AdapterAgoraUsersWatchingLive.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_users_watching_live, parent, false);
        return new AdapterAgoraUsersWatchingLive.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterAgoraUsersWatchingLive.ViewHolder holder, int position) {
        Glide.with(activity)
                .load(list.get(position).getImage())
                .placeholder(R.drawable.ic_user1)
                .into(holder.img_viewer);

        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than at bind time, so after rows are
            // inserted or removed the tapped viewer is still the one reported. NO_POSITION, which
            // occurs while a change awaits layout, is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                selectUser.onLiveUserViewerSelected(pos, list.get(pos).getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView img_viewer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_viewer = itemView.findViewById(R.id.img_viewer);
        }
    }

    public interface SelectUser {
        void onLiveUserViewerSelected(int position, String userId);
    }
}
