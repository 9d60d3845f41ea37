/*
 * Binds search-result video rows into the list_video_single layout and hands every tap to a Select
 * callback along with the row's position. Each bind shows or hides controls from string flags on
 * the item. Owner-only controls depend on whether the id saved under "my_id" matches the poster.
 * Hashtags become tappable spans. Each holder owns three local broadcast receivers, for comment
 * count, like and follow icon. onBindViewHolder creates two of them, so a holder must be bound
 * before it is attached. onViewAttachedToWindow registers all three and onViewDetachedFromWindow
 * removes them, so updates sent elsewhere reach only rows on screen.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.SearchAllPojo;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterSearchVideoPlayer extends RecyclerView.Adapter<AdapterSearchVideoPlayer.ViewHolder> {

    Context context;
    List<SearchAllPojo.Details.VideoList> list;
    Select select;
    /**
     * Read once, when the adapter is built, so a change to the stored id after that is not seen by
     * this adapter.
     */
    String userId = App.getSharedpref().getString("my_id");

    public AdapterSearchVideoPlayer(Context context, List<SearchAllPojo.Details.VideoList> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, even though getItemViewType gives each position its own
        // type.
        View mView = LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false);
        return new ViewHolder(mView);


    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only the exact flag "0" (in any case) hides comments; any other value, including an
        // empty string, shows them. The downloads flag below controls the share button the same
        // way.
        if (list.get(position).getAllowComment().equalsIgnoreCase("0")) {
            holder.ll_comments.setVisibility(View.GONE);
        } else {
            holder.ll_comments.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getAllowDownloads().equalsIgnoreCase("0")) {
            holder.ll_share.setVisibility(View.GONE);
        } else {
            holder.ll_share.setVisibility(View.VISIBLE);
        }
        // String.matches treats the item's user id as a regular expression matched against the
        // whole stored id. When it matches, the viewer's own post hides follow, gift, duet and
        // report controls and shows the visibility panel instead.
        if (userId.matches(list.get(position).getUserId())) {
            holder.ll_followUI.setVisibility(View.GONE);
            holder.ll_gift.setVisibility(View.GONE);
            holder.ll_duet.setVisibility(View.GONE);
            holder.ll_spam.setVisibility(View.GONE);
            holder.layoutViewOnly.setVisibility(View.VISIBLE);
        } else {
            holder.ll_followUI.setVisibility(View.VISIBLE);
            holder.ll_spam.setVisibility(View.VISIBLE);
            holder.layoutViewOnly.setVisibility(View.GONE);
        }
        holder.ll_duet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The duet callback gets the video path, not just the position, so the handler
                // needs no list lookup.
                select.duet(list.get(position).getVideoPath(), position);
            }
        });

        // One receiver per holder, created on its first bind and registered only while attached;
        // it checks the holder's current adapter position before acting.
        if (holder.likeReceiver == null) holder.likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    String likeCount = intent.getExtras().getString("like_count");
                    // Compares the holder's current adapter position with the "position" extra, so
                    // only the row the sender named reacts.
                    if (holder.getAdapterPosition() == intent.getExtras().getInt("position")) {
                        // Type 1 flips the heart's current state; any other type leaves the heart
                        // alone and only replaces the count text.
                        if (intent.getExtras().getInt("type") == 1) {
                            if (holder.btn_like_video.isLiked()) {
                                holder.btn_like_video.setLiked(false);

                            } else {
                                holder.btn_like_video.setLiked(true);
                            }

                        }
                        if (intent.getExtras() != null) {
                            // likeCount is read from extras as a String, so a sender that puts the
                            // count as another type gives null here.
                            holder.tv_likes_video_home.setText(likeCount);

                        }
                    }

                }
            }
        };


        // An empty display name falls back to the username.
        if (list.get(position).getName().equalsIgnoreCase("")) {
            holder.tv_name_video_home.setText(list.get(position).getUsername());
        } else {
            holder.tv_name_video_home.setText(list.get(position).getName());
        }
        holder.tv_description.setText(list.get(position).getDescription());
        if (!list.get(position).getHashtagTitle().isEmpty()) {
            // The trailing comma is removed before display; the span-built text set further down
            // replaces this plain text.
            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar((list.get(position).getHashtagTitle())));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }
        SpannableString ss = new SpannableString(CommonUtils.removeLastCommaChar((list.get(position).getHashtagTitle())));
        // The pattern matches '#' followed by letters, digits, '_' or '-'. For "#dance,#fun" it
        // finds "#dance" at 0–6 and "#fun" at 7–11, because the comma ends each match.
        Pattern p = Pattern.compile("#([A-Za-z0-9_-]+)");
        Matcher m = p.matcher(ss);
        while (m.find()) {
            // The white color span and the clickable span cover the same match range.
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), m.start(), m.end(), 0);
            // The tag passed to onHashTagClick keeps its leading '#'.
            String hashTag = m.group(0);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    select.onHashTagClick(position, hashTag);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Hides the default link underline so tags look like plain colored text.
                    ds.setUnderlineText(false);
                }
            };
            ss.setSpan(clickableSpan, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        holder.tv_hashtags_list.setText(ss);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        holder.tv_hashtags_list.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_sound_video.setText(list.get(position).getSoundTitle());
        holder.tv_likes_video_home.setText(list.get(position).getLikeCount());
        holder.tv_comments_count.setText(list.get(position).getCommentCount());
        holder.tv_followers_count.setText(list.get(position).getFollowers());
        holder.tv_sound_video.setSelected(true);
        String privacyText = "";
        int privacyIcon = 0;
        // Only "0"–"3" are mapped; any other value leaves the text empty and the resource id 0.
        switch (list.get(position).getViewVideo()) {
            case "0":
                privacyText = context.getString(R.string.public_post);
                privacyIcon = R.drawable.ic_lock_new_black;
                break;
            case "1":
                privacyText = context.getString(R.string.private_video);
                privacyIcon = R.drawable.ic_unlock_new_black;
                break;
            case "2":
                privacyText = context.getString(R.string.exclusive_content);
                privacyIcon = R.drawable.ic_unlock_new_black;
                break;
            case "3":
                privacyText = context.getString(R.string.early_releases);
                privacyIcon = R.drawable.ic_unlock_new_black;
                break;
        }
        holder.tvViewOnly.setText(privacyText);
        holder.ivViewOnly.setImageResource(privacyIcon);


        String followStatus = "";
        // Copies only the known follow states "0", "1" and "3". Any other value leaves
        // followStatus empty, so neither icon is loaded below and the icon keeps whatever it
        // showed before.
        switch (list.get(position).getFollowStatus()) {
            case "0":
                followStatus = "0";
                break;
            case "3":
                followStatus = "3";
                break;
            case "1":
                followStatus = "1";
                break;

        }
        switch (followStatus) {
            case "1":
            case "3":
                // States "1" and "3" both show the checked icon; "0" shows the add icon.
                Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                break;

            case "0":
                Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
                break;
        }

        // These two checks only hide views; neither branch sets them visible again. The hashtag
        // view depends on getHashTag here but on getHashtagTitle above.
        if (list.get(position).getDescription().equalsIgnoreCase("")) {
            holder.tv_description.setVisibility(View.GONE);
        }
        if (list.get(position).getHashTag().equalsIgnoreCase("")) {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }
            // Loads the poster's image, showing ic_user1 until the load finishes.
            Glide.with(context)
                    .load(list.get(position).getImage())
                    .placeholder(context.getDrawable(R.drawable.ic_user1)).into(holder.img_poster);

        // Only a liked item sets the heart; an unliked item leaves it in its current state.
        if (list.get(position).getLikeStatus()) {
            holder.btn_like_video.setLiked(true);
        }
        // Liking and unliking both call likeVideo, so the Select handler decides from the item
        // which way to toggle.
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
        holder.ll_share.setOnClickListener(view -> {
            select.share(position);
        });
        holder.ll_comments.setOnClickListener(view -> {
            select.comments(position);
        });
        holder.tv_sound_video.setOnClickListener(view -> {
            // The sound title and the sound row both lead to the same sounds callback with the
            // item's sound id.
            select.sounds(position, list.get(position).getSoundId());
        });

        holder.ll_sounds_video_hme.setOnClickListener(view -> {
            select.sounds(position, list.get(position).getSoundId());
        });
        holder.ll_recycler_add.setOnClickListener(view -> {
            // Taps on the row container and on the poster's image both open the profile.
            select.moveToProfile(position);
        });
        holder.img_poster.setOnClickListener(view -> {
            select.moveToProfile(position);
        });
        holder.ll_gift.setOnClickListener(view -> {
            select.sendGift(position);
        });

        holder.img_follow_live_user.setOnClickListener(view -> {
            select.follow(list.get(position).getUserId(), position);
        });
        holder.ll_spam.setOnClickListener(view -> {
            // The more-options callback gets poster id, video id and content type, along with the
            // position.
            select.more(list.get(position).getUserId(), list.get(position).getId(), list.get(position).getContent_type(), position);
        });
        holder.layoutViewOnly.setOnClickListener(view -> {
            // The whole item is handed over so the handler can read or change its view setting
            // directly.
            select.updateViewOnly(list.get(position).getUserId(), list.get(position).getId(), position, list.get(position));
        });

        // One receiver per holder, registered only while attached: a "followimagebroadcast"
        // changes the follow icon on the attached rows of the user it names ("otherId").
        if (holder.followReceiver == null) holder.followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int at = holder.getAdapterPosition();
                // The NO_POSITION check comes first so the list is never indexed with -1 for a
                // holder that is leaving. Only rows whose poster id equals "otherId" react.
                if (at == RecyclerView.NO_POSITION || !list.get(at).getUserId().equals(intent.getStringExtra("otherId")))
                    return;
                // A missing "image_bool" counts as false and shows the add icon.
                boolean b = intent.getBooleanExtra("image_bool", false);
                if (b) {
                    Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                } else {
                    Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
                }
            }
        };


    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's receivers are live only while attached; registering here and removing
        // them on detach keeps one registration per holder.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.broadcastReceiver, new IntentFilter("comment_count_interface"));
        // likeReceiver and followReceiver are created in onBindViewHolder, so this relies on
        // RecyclerView binding a holder before attaching it; broadcastReceiver is created with the
        // holder itself.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.followReceiver, new IntentFilter("followimagebroadcast"));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Each detach undoes the three registrations made on attach, so a holder is never left
        // registered while off screen.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.broadcastReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Because every position is its own view type, RecyclerView reuses a holder only for the
        // same position, which is what lets each holder keep its receivers and listeners tied to
        // one item.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private VideoView video_home;
        private LinearLayout ll_duet, ll_followUI, ll_spam, ll_gift;
        private TextView tv_name_video_home, tv_sound_video, tv_description, tv_comments_count,
                tv_followers_count, tv_likes_video_home, tv_hashtags_list;
        private LinearLayout ll_sounds_video_hme, ll_share, ll_likes_video, ll_comments, ll_recycler_add;
        private ShapeableImageView img_poster;
        private TextView tvViewOnly;
        private LinearLayout layoutViewOnly;
        private ImageView img_follow_live_user, ivViewOnly;
        private LikeButton btn_like_video;
        /**
         * Assigned during the first bind and then reused; they stay null until that bind.
         */
        BroadcastReceiver likeReceiver, followReceiver;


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
            // The sound row and title are hidden when the holder is built. Bind sets their text
            // and click listeners but not their visibility.
            ll_sounds_video_hme.setVisibility(View.GONE);
            tv_sound_video.setVisibility(View.GONE);
            layoutViewOnly = itemView.findViewById(R.id.layout_view_only);
            tvViewOnly = itemView.findViewById(R.id.tv_view_only);
            ivViewOnly = itemView.findViewById(R.id.iv_view_only);
        }

        /**
         * Exists from construction, unlike the other two receivers. It updates the comment count
         * only when the broadcast's "position" equals this holder's current adapter position.
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("comment_count")) {
                    String comment_count = intent.getStringExtra("comment_count");
                    int position = intent.getExtras().getInt("position");
                    if (ViewHolder.this.getAdapterPosition() == position) {
                        ViewHolder.this.tv_comments_count.setText(comment_count);

                    }
                }
            }
        };


    }

    /**
     * Every callback receives the position captured at bind time, not the holder's current adapter
     * position.
     */
    public interface Select {
        void likeVideo(int position);
        void share(int position);

        void comments(int position);

        void sounds(int position, String soundId);
        void duet(String url, int position);

        void more(String userId, String videoId, String contentType, int position);

        void moveToProfile(int position);

        void sendGift(int position);

        void follow(String userId, int position);

        void onHashTagClick(int position, String tag);
        void updateViewOnly(String postUserId, String postId, int position, SearchAllPojo.Details.VideoList data);
    }
}
