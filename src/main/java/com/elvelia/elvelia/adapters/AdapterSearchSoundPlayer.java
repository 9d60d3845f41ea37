/*
 * Binds each post made with one sound to the same single-video layout as the post-detail pages,
 * but always hides the sound, duet and report areas and does no hashtag or description-visibility
 * work. Taps go to Select with the holder's current position. The RecyclerView is captured in
 * onAttachedToRecyclerView, where a receiver is also registered that patches visible rows: follow
 * changes by poster id, also kept in followStates for later binds, and comment counts by position.
 * Broadcasts only reach the receiver between attach and detach, after recyclerView has been set.
 */
package com.elvelia.elvelia.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.GetSoundDetailsPojo;
import com.elvelia.elvelia.utils.CommonUtils;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Full-screen pages of the posts made with one sound (SoundVideoActivity). User actions go to
 * Select by position; the follow and comment-count broadcasts update the rows on screen.
 */
public class AdapterSearchSoundPlayer extends RecyclerView.Adapter<AdapterSearchSoundPlayer.ViewHolder> {
    private final Context context;
    private final List<GetSoundDetailsPojo.Details.SoundVideo> list;
    private final Select select;
    private final String userId;
    /**
     * Not final because it is assigned on attach; the receiver needs it to find rows on screen.
     */
    private RecyclerView recyclerView;
    /**
     * Follow state per poster id from the broadcast. At bind it replaces the item's followStatus,
     * and the list items themselves are not changed.
     */
    private final Map<String, Boolean> followStates = new HashMap<>();

    public AdapterSearchSoundPlayer(Context context, List<GetSoundDetailsPojo.Details.SoundVideo> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
        // Read once; posts whose owner matches this id hide follow and gift.
        this.userId = CommonUtils.userId(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetSoundDetailsPojo.Details.SoundVideo item = list.get(position);
        boolean own = userId.equals(item.getUserId());

        // getName must be non-null because isEmpty is called on it; an empty name shows the
        // username.
        holder.tv_name.setText(item.getName().isEmpty() ? item.getUsername() : item.getName());
        holder.tv_description.setText(item.getDescription());
        holder.tv_likes.setText(item.getLikeCount());
        holder.tv_comments_count.setText(item.getCommentCount());
        holder.tv_followers_count.setText(item.getFollowers());
        holder.btn_like.setLiked(item.getLikeStatus());
        Glide.with(context).load(item.getImage()).placeholder(R.drawable.ic_user1).into(holder.img_poster);
        Boolean followed = followStates.get(item.getUserId());
        // The broadcast state wins. Otherwise "1" or "3" means following, and e.g. "0" or "2"
        // shows the plus icon.
        setFollowIcon(holder, followed != null ? followed : (item.getFollowStatus().equals("1") || item.getFollowStatus().equals("3")));

        // Written as "0".equals so a null allowComment shows comments instead of throwing.
        holder.ll_comments.setVisibility("0".equals(item.getAllowComment()) ? View.GONE : View.VISIBLE);
        holder.ll_followUI.setVisibility(own ? View.GONE : View.VISIBLE);
        holder.ll_gift.setVisibility(own ? View.GONE : View.VISIBLE);
        holder.ll_duet.setVisibility(View.GONE);
        holder.ll_spam.setVisibility(View.GONE);
        // These posts are already the ones of this sound.
        holder.ll_sounds.setVisibility(View.GONE);

        holder.btn_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Both states call likeVideo with the position only, so the direction is not
                // passed.
                select.likeVideo(holder.getAdapterPosition());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                select.likeVideo(holder.getAdapterPosition());
            }
        });
        holder.ll_comments.setOnClickListener(v -> select.comments(holder.getAdapterPosition()));
        holder.ll_share.setOnClickListener(v -> select.share(holder.getAdapterPosition()));
        holder.ll_gift.setOnClickListener(v -> select.sendGift(holder.getAdapterPosition()));
        holder.img_poster.setOnClickListener(v -> select.moveToProfile(holder.getAdapterPosition()));
        // The poster id comes from the item bound now, and rebinding replaces the listener, so a
        // recycled page follows the poster it currently shows.
        holder.img_follow.setOnClickListener(v -> select.follow(item.getUserId(), holder.getAdapterPosition()));
    }

    private void setFollowIcon(ViewHolder holder, boolean following) {
        Glide.with(context).load(following ? R.drawable.ic_checked : R.drawable.ic_baseline_add_24).into(holder.img_follow);
    }

    /** "followimagebroadcast" (image_bool, otherId) and "comment_count_interface" (comment_count, position). */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if ("followimagebroadcast".equals(intent.getAction())) {
                // Stored before the row loop so pages bound later, including ones off screen now,
                // also show the new state.
                followStates.put(intent.getStringExtra("otherId"), intent.getBooleanExtra("image_bool", false));
            }
            // One loop serves both actions and visits every list index; rows off screen come back
            // null and are skipped.
            for (int i = 0; i < list.size(); i++) {
                ViewHolder row = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (row == null) {
                    continue;
                }
                if ("followimagebroadcast".equals(intent.getAction())) {
                    // Every visible page of that poster changes, since one user can have several
                    // posts here.
                    if (list.get(i).getUserId().equals(intent.getStringExtra("otherId"))) {
                        setFollowIcon(row, intent.getBooleanExtra("image_bool", false));
                    }
                } else if (i == intent.getIntExtra("position", -1) && intent.hasExtra("comment_count")) {
                    row.tv_comments_count.setText(intent.getStringExtra("comment_count"));
                }
            }
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Assigned before registering, since the receiver uses it on every broadcast.
        this.recyclerView = recyclerView;
        IntentFilter filter = new IntentFilter("followimagebroadcast");
        filter.addAction("comment_count_interface");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the receiver stops broadcasts from reaching rows once the adapter is detached.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Select {
        void comments(int position);

        void share(int position);

        void sounds(int position, String soundId);

        void likeVideo(int position);

        void moveToProfile(int position);

        void sendGift(int position);

        void follow(String userId, int position);

        void duet(String videoId, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_description, tv_likes, tv_comments_count, tv_followers_count;
        ImageView img_poster, img_follow;
        LikeButton btn_like;
        LinearLayout ll_comments, ll_share, ll_sounds, ll_gift, ll_duet, ll_spam, ll_followUI;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name_video_home);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_likes = itemView.findViewById(R.id.tv_likes_video_home);
            tv_comments_count = itemView.findViewById(R.id.tv_comments_count);
            tv_followers_count = itemView.findViewById(R.id.tv_followers_count);
            img_poster = itemView.findViewById(R.id.img_poster);
            img_follow = itemView.findViewById(R.id.followVideo);
            btn_like = itemView.findViewById(R.id.btn_like_video);
            ll_comments = itemView.findViewById(R.id.ll_comments);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_sounds = itemView.findViewById(R.id.ll_sounds_video_hme);
            ll_gift = itemView.findViewById(R.id.ll_gift);
            ll_duet = itemView.findViewById(R.id.ll_duet);
            ll_spam = itemView.findViewById(R.id.ll_spam);
            ll_followUI = itemView.findViewById(R.id.ll_followUI);
        }
    }
}
