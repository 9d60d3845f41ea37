/*
 * Shows the user's uploaded posts from ModelMyUploadedVideos in list_videos_profile rows. Each row
 * has view and like counts, an optional description, a thumbnail, and a play icon for anything
 * that is not an image file. A tap on the row goes to select.videoPlayList and a tap on the delete
 * icon to select.longPressDelete, both with the bound position. The delete icon appears only when
 * the item's user id matches the stored "my_id".
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.utils.App;

import java.util.List;

public class AdapterVideoProfile extends RecyclerView.Adapter<AdapterVideoProfile.ViewHolder> {
    Context context;
    Select select;
    List<ModelMyUploadedVideos.Detail> list;
    String loginId;
    /**
     * Read from shared preferences under "my_id" when the adapter is built, and compared with each
     * item's user id to decide whether the delete icon shows.
     */
    String userId = App.getSharedpref().getString("my_id");

    public AdapterVideoProfile(Context context, List<ModelMyUploadedVideos.Detail> list, Select select, String loginId) {
        this.context = context;
        this.select = select;
        this.list = list;
        this.loginId = loginId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_videos_profile, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // matches treats the item id as a regular expression over the whole string, which for
        // plain ids amounts to equality.
        if (userId.matches(list.get(position).getUserId())) {
            holder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            holder.iv_delete.setVisibility(View.GONE);
        }

        // tv_likes_profile_videos shows the view count, and tv_likeCount shows the like count.
        holder.tv_likes_profile_videos.setText(list.get(position).getViewCount());
        holder.tv_likeCount.setText(list.get(position).getLikeCount());

        holder.itemView.setOnClickListener(v -> select.videoPlayList(position));
        holder.iv_delete.setOnClickListener(v -> select.longPressDelete(position));

        // The hashtag view ends up GONE in both branches. Its text is still set when a non-empty
        // hashtag exists.
        if (list.get(position).getHashtagTitle() != null && !(list.get(position).getHashtagTitle().isEmpty())) {
            holder.tv_hashTag.setVisibility(View.GONE);
            holder.tv_hashTag.setText(list.get(position).getHashtagTitle());
        } else {
            holder.tv_hashTag.setVisibility(View.GONE);
        }

        // A null or empty description uses INVISIBLE rather than GONE, so the row keeps the same
        // layout space either way.
        if (list.get(position).getDescription() != null && !(list.get(position).getDescription().isEmpty())) {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.tv_description.setText(list.get(position).getDescription());
        } else {
            holder.tv_description.setVisibility(View.INVISIBLE);
        }
        // image posts get no play icon
        if (list.get(position).getVideoPath().endsWith(".jpg")
                || list.get(position).getVideoPath().endsWith(".jpeg")
                || list.get(position).getVideoPath().endsWith(".png")) {
            // endsWith is case-sensitive, so a path ending in ".JPG" or ".PNG" still gets the play
            // icon.
            holder.ivUploadedVideoPlay.setVisibility(View.GONE);
        } else {
            holder.ivUploadedVideoPlay.setVisibility(View.VISIBLE);
        }

        // Any exception thrown while starting the Glide load is caught and dropped, and the row is
        // left without a thumbnail. The black placeholder shows while the image loads.
        try {
            Glide.with(context)
                    .load(list.get(position).getVideo_thumb_image())
                    .placeholder(R.color.black)
                    .into(holder.img_profile_videos);
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public interface Select {
        void videoPlayList(int pos);

        void drafts(int pos);

        void longPressDelete(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_likeCount;
        private TextView tv_likes_profile_videos;
        private ShapeableImageView img_profile_videos;
        private TextView tv_hashTag;
        private TextView tv_description;
        private ImageView ivUploadedVideoPlay;
        private ImageView iv_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_likeCount = itemView.findViewById(R.id.tv_likeCount);
            tv_likes_profile_videos = itemView.findViewById(R.id.tv_likes_profile_videos);
            img_profile_videos = itemView.findViewById(R.id.img_profile_videos);
            tv_hashTag = itemView.findViewById(R.id.tv_hashtag);
            tv_description = itemView.findViewById(R.id.tv_description);
            ivUploadedVideoPlay = itemView.findViewById(R.id.ivUploadedVideoPlay);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
