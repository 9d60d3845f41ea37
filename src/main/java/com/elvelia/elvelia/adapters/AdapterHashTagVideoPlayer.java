/*
 * Binds a list of hashtag videos into full-screen video rows that show author, description,
 * clickable hashtags, counts, follow state and a visibility label. Taps are passed to the Select
 * callback with the row position. Three LocalBroadcastManager receivers per row keep it live after
 * binding: likes ("type_liked"), follow state ("followimagebroadcast") and comment counts
 * ("comment_count_interface"). The like and follow receivers are rebuilt on every bind and
 * re-registered when the row is attached. All of them are unregistered when the row is detached,
 * so only rows on screen react to broadcasts.
 */
package com.elvelia.elvelia.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelHashTagsDetails;
import com.elvelia.elvelia.models.SearchAllPojo;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterHashTagVideoPlayer extends RecyclerView.Adapter<AdapterHashTagVideoPlayer.ViewHolder> {

    Context context;
    /**
     * Backing data, read by position on every bind and inside click and broadcast handlers;
     * getItemCount reports its size.
     */
    List<ModelHashTagsDetails.Details.HashtagVideo> list;
    Select select;

    /**
     * Logged-in user's id, read once from shared preferences when the adapter is built and
     * compared with each post's owner to choose the own-post layout.
     */
    String userId = App.getSharedpref().getString("my_id");

    public AdapterHashTagVideoPlayer(Context context, List<ModelHashTagsDetails.Details.HashtagVideo> list,
            Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Comment button is hidden only when the post's allow-comment flag is exactly "0" (case
        // ignored); any other value shows it.
        if (list.get(position).getAllowComment().equalsIgnoreCase("0"))
            holder.ll_comments.setVisibility(View.GONE);
        else
            holder.ll_comments.setVisibility(View.VISIBLE);

        // Own post: follow, gift, duet and report controls are hidden and the view-only label is
        // shown. Another user's post: follow and report are shown and the label is hidden.
        if (userId.matches(list.get(position).getUserId())) {

            holder.img_follow_live_user.setVisibility(View.GONE);
            holder.ll_gift.setVisibility(View.GONE);
            holder.ll_duet.setVisibility(View.GONE);
            holder.ll_spam.setVisibility(View.GONE);
            holder.layoutViewOnly.setVisibility(View.VISIBLE);
        } else {
            holder.ll_followUI.setVisibility(View.VISIBLE);
            holder.ll_spam.setVisibility(View.VISIBLE);
            holder.layoutViewOnly.setVisibility(View.GONE);
        }


        // Duet is hidden for every item
        holder.ll_duet.setVisibility(View.GONE);
        holder.ll_duet.setOnClickListener(view -> select.duet(list.get(position).getVideoPath(), position));

        // Drops this holder's previous like and follow receivers before new ones replace them, so
        // the old objects are not left registered.
        unregisterRowReceivers(holder);
        // Reacts to a like broadcast only when its "position" extra equals this holder's current
        // adapter position; type 1 also flips the heart, and any matching broadcast copies
        // "like_count" into the counter.
        holder.likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    String counts = intent.getExtras().getString("like_count");

                    if (holder.getAdapterPosition() == intent.getExtras().getInt("position")) {
                        if (intent.getExtras().getInt("type") == 1) {
                            if (holder.btn_like_video.isLiked()) {
                                holder.btn_like_video.setLiked(false);
                            } else {
                                holder.btn_like_video.setLiked(true);
                            }
                        }
                        holder.tv_likes_video_home.setText(counts);
                    }
                }
            }
        };

        // Falls back to the username when the display name is empty.
        if (list.get(position).getName().equalsIgnoreCase(""))
            holder.tv_name_video_home.setText(list.get(position).getUsername());
        else
            holder.tv_name_video_home.setText(list.get(position).getName());
        holder.tv_description.setText(list.get(position).getDescription());
        if (!list.get(position).getHashtagTitle().isEmpty()) {
            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        // Every "#" followed by letters, digits, "_" or "-" becomes a white, clickable,
        // non-underlined span; for "#fun,#dance" the spans cover "#fun" and "#dance", and a "#"
        // with nothing valid after it gets none.
        SpannableString ss = new SpannableString(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
        Matcher matcher = Pattern.compile("#([A-Za-z0-9_-]+)").matcher(ss);

        while (matcher.find()) {

            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), matcher.start(),
                    matcher.end(), 0);
            // group(0) includes the leading "#", so the callback receives "#fun", not "fun".
            String tag = matcher.group(0);

            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    select.onHashTagClick(position, tag);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        holder.tv_hashtags_list.setText(ss);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpans; without it
        // the hashtags would not respond.
        holder.tv_hashtags_list.setMovementMethod(LinkMovementMethod.getInstance());

        holder.tv_likes_video_home.setText(list.get(position).getLikeCount());
        holder.tv_comments_count.setText(list.get(position).getCommentCount());
        holder.tv_followers_count.setText(list.get(position).getFollowers());

        //sound for video
        holder.tv_sound_video.setSelected(true);

        // Visibility label and icon of the video
        @DrawableRes int icon = 0;
        String textViewOnly = "";
        // Maps the post's visibility code to a label and icon: "0" public, "1" private, "2"
        // exclusive, "3" early release. Any other code leaves an empty label and icon 0, which
        // clears the image.
        switch (list.get(position).getViewVideo()) {
            case "0" :
            {
                textViewOnly = context.getString(R.string.public_post);
                icon = R.drawable.ic_lock_new_black;
                break;
            }
            case "1" :
            {
                textViewOnly = context.getString(R.string.private_video);
                icon = R.drawable.ic_unlock_new_black;
                break;
            }
            case "2" :
            {
                textViewOnly = context.getString(R.string.exclusive_content);
                icon = R.drawable.ic_unlock_new_black;
                break;
            }
            case "3" :
            {
                textViewOnly = context.getString(R.string.early_releases);
                icon = R.drawable.ic_unlock_new_black;
                break;
            }

        }
        holder.tvViewOnly.setText(textViewOnly);
        holder.ivViewOnly.setImageResource(icon);

        // Follow status "0" shows the add icon, "1" or "3" the checked icon; any other value
        // leaves the image as it was.
        if (list.get(position).getFollowStatus().equalsIgnoreCase("0")) {

            Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
        } else if (list.get(position).getFollowStatus().equalsIgnoreCase("1") || list.get(position).getFollowStatus()
                .equalsIgnoreCase("3")) {

            Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);

        }

        if (list.get(position).getDescription().equalsIgnoreCase(""))
            holder.tv_description.setVisibility(View.GONE);

        if (list.get(position).getHashtag() != null) {

            if (list.get(position).getHashtag().equalsIgnoreCase("")) {
                holder.tv_hashtags_list.setVisibility(View.GONE);
            }
        }
        Glide.with(context).load(list.get(position).getImage()).placeholder(
                        context.getDrawable(R.drawable.ic_user1))
                .into(holder.img_poster);

        // Only sets liked for a liked post.
        if (list.get(position).getLikeStatus())
            holder.btn_like_video.setLiked(true);

        // Both like and unlike call the same likeVideo, so the callback decides the new state from
        // the position.
        holder.btn_like_video.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                select.likeVideo(position);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                select.likeVideo(position);
            }
        });

        holder.ll_share.setOnClickListener(view -> select.share(position));

        holder.ll_comments.setOnClickListener(view -> select.comments(position));


        holder.img_poster.setOnClickListener(v -> select.moveToProfile(position));
        holder.ll_recycler_add.setOnClickListener(v -> select.moveToProfile(position));

        holder.ll_gift.setOnClickListener(v -> select.sendGift(position));

        // Passes the post owner's id along with the position.
        holder.img_follow_live_user.setOnClickListener(v -> select.follow(list.get(position).getUserId(), position));

        holder.ll_spam.setOnClickListener(v -> select.more(list.get(position).getUserId(), list.get(position).getId(),
                list.get(position).getContent_type(), position));

        // Swaps this row's follow icon when a broadcast names the same user as this post:
        // "image_bool" true shows the checked icon, false shows the add icon. The check uses the
        // position captured at bind time.
        holder.followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean followed = intent.getExtras().getBoolean("image_bool");
                String userId = intent.getExtras().getString("otherId");
                CommonUtils.showLog("UserId", userId);

                if (userId.equals(list.get(position).getUserId())) {
                    if (followed) {
                        Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                    } else {
                        Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
                    }
                }
            }
        };
        // Registers both fresh receivers right away so a row bound while already attached still
        // gets updates.
        registerRowReceivers(holder);

    }

    /**
     * Callbacks the hosting screen implements; each receives the adapter position, and some also
     * receive ids, a path or a tag taken from the bound item.
     */
    public interface Select {

        void comments(int position);

        void sendGift(int position);

        void follow(String user_id, int position);

        void likeVideo(int position);

        void duet(String video_id, int position);

        void more(String user_id, String video_id, String content_type, int position);

        void share(int position);

        void moveToProfile(int position);

        void sounds(int position, String soundName);

        void onHashTagClick(int position, String hashtag);

        void updateViewOnly(String userId,String postID,int position,
                            SearchAllPojo.Details.VideoList videoList);
    }

    /**
     * Attach is the registration point for the comment-count receiver and re-registers the like
     * and follow receivers unregistered at the last detach.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(viewHolder.broadcastReceiver, new IntentFilter("comment_count_interface"));
        registerRowReceivers(viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(viewHolder.broadcastReceiver);
        unregisterRowReceivers(viewHolder);
    }

    /**
     * Null checks cover a holder whose receivers have not been created yet, which can happen when
     * onViewDetachedFromWindow runs before any bind.
     */
    private void unregisterRowReceivers(ViewHolder holder) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (holder.likeReceiver != null) manager.unregisterReceiver(holder.likeReceiver);
        if (holder.followReceiver != null) manager.unregisterReceiver(holder.followReceiver);
    }

    /**
     * Unregistering first keeps each receiver registered at most once, even though both bind and
     * attach call this.
     */
    private void registerRowReceivers(ViewHolder holder) {
        unregisterRowReceivers(holder);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (holder.likeReceiver != null)
            manager.registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));
        if (holder.followReceiver != null)
            manager.registerReceiver(holder.followReceiver, new IntentFilter("followimagebroadcast"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_followUI;
        private ImageView img_follow_live_user;
        private LinearLayout ll_gift;
        private TextView tv_followers_count;
        private ShapeableImageView img_poster;
        private LikeButton btn_like_video;
        private LinearLayout ll_likes_video;
        private LinearLayout ll_comments;
        private TextView tv_likes_video_home;
        private TextView tv_comments_count;
        private LinearLayout ll_share;
        private LinearLayout ll_recycler_add;
        private TextView tv_hashtags_list;
        private TextView tv_name_video_home;
        private TextView tv_description;
        private TextView tv_sound_video;
        private LinearLayout ll_sounds_video_hme;
        private LinearLayout ll_duet;
        private LinearLayout ll_spam;
        private LinearLayout layoutViewOnly;
        private TextView tvViewOnly;
        private ImageView ivViewOnly;
        private VideoView video_home;
        BroadcastReceiver likeReceiver;
        BroadcastReceiver followReceiver;
        /**
         * Created once per holder and registered only while the holder is attached to the window.
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

            // Updates the comment count when the broadcast position matches this holder
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.hasExtra("comment_count")) {
                    String comment_count = intent.getStringExtra("comment_count");
                    int position = intent.getExtras().getInt("position");

                    if (getAdapterPosition() == position) {
                        tv_comments_count.setText(comment_count);
                    }
                }

            }
        };

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_duet = itemView.findViewById(R.id.ll_duet);
            ll_followUI = itemView.findViewById(R.id.ll_followUI);
            img_follow_live_user = itemView.findViewById(R.id.followVideo);
            ll_spam = itemView.findViewById(R.id.ll_spam);
            ll_gift = itemView.findViewById(R.id.ll_gift);
            tv_followers_count = itemView.findViewById(R.id.tv_followers_count);
            img_poster = itemView.findViewById(R.id.img_poster);
            btn_like_video = itemView.findViewById(R.id.btn_like_video);
            tv_comments_count = itemView.findViewById(R.id.tv_comments_count);
            tv_likes_video_home = itemView.findViewById(R.id.tv_likes_video_home);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_hashtags_list = itemView.findViewById(R.id.tv_hashtags_list);
            ll_sounds_video_hme = itemView.findViewById(R.id.ll_sounds_video_hme);
            tv_sound_video = itemView.findViewById(R.id.tv_sound_video);
            tv_name_video_home = itemView.findViewById(R.id.tv_name_video_home);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_likes_video = itemView.findViewById(R.id.ll_likes_video);
            ll_recycler_add = itemView.findViewById(R.id.ll_recycler_add);
            ll_comments = itemView.findViewById(R.id.ll_comments);
            // Sound views are hidden once here and never shown again by the binding code.
            tv_sound_video.setVisibility(View.GONE);
            ll_sounds_video_hme.setVisibility(View.GONE);
            layoutViewOnly = itemView.findViewById(R.id.layout_view_only);
            tvViewOnly = itemView.findViewById(R.id.tv_view_only);
            ivViewOnly = itemView.findViewById(R.id.iv_view_only);
        }
    }
}
