/*
 * Loads one hashtag's details once in onCreate and shows them in a grid built by the inner
 * PostsAdapter. The reply replaces list, which the adapter reads on every bind and count. A tap
 * hands that same list to the app singleton before SelectedVideoActivity opens at the tapped
 * index. A reply other than success "1" shows the server message and no grid.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelHashTagsDetails;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The posts under a hashtag ("hashTag_id" extra, from hashtagVideos_): its name, how many posts,
 * and a grid of them; a tap plays them in SelectedVideoActivity ("hashtag" list) from that post.
 */
public class HashTagVideoActivity extends AppCompatActivity {
    private TextView tv_hashtag_title, tv_hashtag_count, tvNoDataToShow;
    private ProgressBar progress_bar;
    private RecyclerView rv_hashtag_videos;
    /**
     * Starts empty and is replaced, not filled, by the reply. PostsAdapter reads this field
     * directly, so the adapter is attached only after the replacement.
     */
    private List<ModelHashTagsDetails.Details.HashtagVideo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hash_tag_video);
        CommonUtils.setStatusBarGradiant(this);
        tv_hashtag_title = findViewById(R.id.tv_hashtag_title);
        tv_hashtag_count = findViewById(R.id.tv_hashtag_count);
        tvNoDataToShow = findViewById(R.id.tvNoDataToShow);
        progress_bar = findViewById(R.id.progress_bar);
        rv_hashtag_videos = findViewById(R.id.rv_hashtag_videos);
        findViewById(R.id.iv_backArrow).setOnClickListener(v -> onBackPressed());
        getHashTagVideos();
    }

    private void getHashTagVideos() {
        // Progress shows until the single reply arrives; the request also carries the current
        // user's id.
        progress_bar.setVisibility(View.VISIBLE);
        ViewModelProviders.of(this).get(VideoMvvm.class)
                .getHashTagDetails(this, getIntent().getStringExtra("hashTag_id"), CommonUtils.userId(this))
                .observe(this, model -> {
                    progress_bar.setVisibility(View.GONE);
                    // On failure the title, count and grid stay empty and the server's message is
                    // shown instead.
                    if (!"1".equals(model.getSuccess())) {
                        tvNoDataToShow.setText(model.getMessage());
                        tvNoDataToShow.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A success reply must carry details and a video list, since both are read
                    // here without checks.
                    list = model.getDetails().getHashtagVideo();
                    tv_hashtag_title.setText(model.getDetails().getHashtag());
                    // The count is the server's video count, not list.size(); for example, 12 is
                    // followed by the posts string.
                    tv_hashtag_count.setText(model.getDetails().getVideoCount() + " " + getString(R.string.posts));
                    tvNoDataToShow.setText(R.string.no_posts);
                    tvNoDataToShow.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    // A new adapter per reply; it then reads whatever list holds.
                    rv_hashtag_videos.setAdapter(new PostsAdapter());
                });
    }

    private void play(int position) {
        // SelectedVideoActivity gets the posts through the singleton, not the intent; the extras
        // only say which list to use and where to start.
        App.getSingleton().setHashTagDetailList(list);
        startActivity(new Intent(this, SelectedVideoActivity.class)
                .putExtra("position", position)
                .putExtra("single_video_type", "hashtag"));
    }

    /** The grid cells: the post's picture, its caption and likes. */
    private class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous ViewHolder is enough because binding looks up the views by id each
            // time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(HashTagVideoActivity.this)
                    .inflate(R.layout.list_videos_profile, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ModelHashTagsDetails.Details.HashtagVideo post = list.get(position);
            View cell = holder.itemView;
            Glide.with(HashTagVideoActivity.this).load(post.getVideoPath()).placeholder(R.drawable.placeholder)
                    .into((ImageView) cell.findViewById(R.id.img_profile_videos));
            // The play icon shows only when content_type is video; pictures and any other type
            // hide it.
            cell.findViewById(R.id.ivUploadedVideoPlay).setVisibility("video".equals(post.getContent_type()) ? View.VISIBLE : View.GONE);
            ((TextView) cell.findViewById(R.id.tv_description)).setText(post.getDescription());
            ((TextView) cell.findViewById(R.id.tv_likes_profile_videos)).setText(post.getLikeCount());
            // getAdapterPosition is read at tap time, so the index matches the row even if
            // positions shifted after binding.
            cell.setOnClickListener(v -> play(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
