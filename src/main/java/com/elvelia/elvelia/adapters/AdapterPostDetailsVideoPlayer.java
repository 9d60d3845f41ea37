/*
 * Binds each post page from its detail: poster info, counts, like state, follow icon, comment,
 * share and sound switches, an owner-only privacy label and clickable hashtags. Taps go out
 * through Select with the holder's current position, and the adapter never changes the list
 * itself. While the adapter is attached to a RecyclerView, a LocalBroadcastManager receiver
 * patches the visible rows when like counts, comment counts or follow states change elsewhere.
 * Follow changes are also kept in followStates by user id, so pages bound later show them instead
 * of the followStatus carried in the data.
 */
package com.elvelia.elvelia.adapters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.utils.CommonUtils;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Full-screen pages of the posts opened from the feed or a notification's post detail. User actions
 * go to Select by position; the like, follow and comment-count broadcasts update the row on screen,
 * found through the RecyclerView.
 */
public class AdapterPostDetailsVideoPlayer extends RecyclerView.Adapter<AdapterPostDetailsVideoPlayer.ViewHolder> {
    private final Activity activity;
    private final List<GetFollowVideoPojo.Detail> list;
    private final Select select;
    private final RecyclerView recyclerView;
    /**
     * The signed-in user's id, read once at construction and compared with each post's owner to
     * choose the own-post layout.
     */
    private final String userId;
    /**
     * Latest follow state per poster id from "followimagebroadcast". At bind it overrides the
     * item's followStatus because the list items are not updated; entries are only added, for the
     * adapter's lifetime.
     */
    private final Map<String, Boolean> followStates = new HashMap<>();

    public AdapterPostDetailsVideoPlayer(Activity activity, List<GetFollowVideoPojo.Detail> list, Select select,
                                         RecyclerView recyclerView) {
        this.activity = activity;
        this.list = list;
        this.select = select;
        // Kept so rowAt can find the rows currently on screen when a broadcast arrives.
        this.recyclerView = recyclerView;
        this.userId = CommonUtils.userId(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_video_single, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetFollowVideoPojo.Detail item = list.get(position);
        boolean own = userId.equals(item.getUserId());

        // Name and description must be non-null, since isEmpty is called on them directly; an
        // empty name shows the username instead.
        holder.tv_name.setText(item.getName().isEmpty() ? item.getUsername() : item.getName());
        holder.tv_description.setText(item.getDescription());
        // An empty description is hidden so it takes no space on the page.
        holder.tv_description.setVisibility(item.getDescription().isEmpty() ? View.GONE : View.VISIBLE);
        holder.tv_likes.setText(item.getLikeCount());
        holder.tv_comments_count.setText(item.getCommentCount());
        holder.tv_followers_count.setText(item.getFollowers());
        holder.btn_like.setLiked(item.getLikeStatus());
        Glide.with(activity).load(item.getImage()).placeholder(R.drawable.ic_user1).into(holder.img_poster);
        Boolean followed = followStates.get(item.getUserId());
        // A remembered broadcast state wins. Otherwise followStatus "1" or "3" counts as following
        // and shows the checked icon, and any other value shows the plus icon; e.g. "2" shows
        // plus.
        setFollowIcon(holder, followed != null ? followed : (item.getFollowStatus().equals("1") || item.getFollowStatus().equals("3")));

        // Only the exact value "0" hides comments here, and the same holds for share with
        // downloads below; any other value shows them.
        holder.ll_comments.setVisibility(item.getAllowComment().equals("0") ? View.GONE : View.VISIBLE);
        holder.ll_share.setVisibility(item.getAllowDownloads().equals("0") ? View.GONE : View.VISIBLE);
        holder.ll_sounds.setVisibility(item.getSoundTitle() == null || item.getSoundTitle().isEmpty() ? View.GONE : View.VISIBLE);
        holder.tv_sound.setText(item.getSoundTitle());
        holder.ll_duet.setVisibility(View.GONE);
        // The own post offers its privacy instead of follow, gift and the report menu.
        holder.ll_followUI.setVisibility(own ? View.GONE : View.VISIBLE);
        holder.ll_gift.setVisibility(own ? View.GONE : View.VISIBLE);
        holder.ll_spam.setVisibility(own ? View.GONE : View.VISIBLE);
        holder.layout_view_only.setVisibility(own ? View.VISIBLE : View.GONE);
        // viewVideo "1" labels the post private and anything else public; the label only shows on
        // the user's own posts.
        holder.tv_view_only.setText(item.getViewVideo().equals("1") ? R.string.private_video : R.string.public_post);

        // The tag text is scanned for # followed by letters, digits, underscore or hyphen. E.g.
        // "#fun,#dance_2" gets spans on "#fun" and "#dance_2", each ending at the comma.
        String tags = CommonUtils.removeLastCommaChar(item.getHashtagTitle());
        SpannableString text = new SpannableString(tags);
        Matcher matcher = Pattern.compile("#([A-Za-z0-9_-]+)").matcher(text);
        while (matcher.find()) {
            // group(0) keeps the leading #, so the callback receives "#fun", not "fun".
            String tag = matcher.group(0);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    select.onHashTagClick(holder.getAdapterPosition(), tag);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Removes the default link underline while leaving the span clickable.
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_hashtags.setText(text);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        holder.tv_hashtags.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_hashtags.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);

        holder.btn_like.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Like and unlike both call likeVideo with only the position, so the call carries
                // no direction.
                select.likeVideo(holder.getAdapterPosition());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                select.likeVideo(holder.getAdapterPosition());
            }
        });
        holder.ll_comments.setOnClickListener(v -> select.comments(holder.getAdapterPosition()));
        holder.ll_share.setOnClickListener(v -> select.share(holder.getAdapterPosition()));
        // soundId and the user ids below come from the item bound now. Listeners are replaced on
        // each bind, so they always match the post the page shows.
        holder.ll_sounds.setOnClickListener(v -> select.sounds(holder.getAdapterPosition(), item.getSoundId()));
        holder.ll_gift.setOnClickListener(v -> select.sendGift(holder.getAdapterPosition()));
        holder.img_poster.setOnClickListener(v -> select.moveToProfile(holder.getAdapterPosition()));
        // The poster's id is sent with the position, so the follow handler gets the target
        // directly.
        holder.img_follow.setOnClickListener(v -> select.follow(item.getUserId(), holder.getAdapterPosition()));
        holder.ll_spam.setOnClickListener(v -> select.more(item.getContent_type(), item.getId(), item.getUserId(),
                holder.getAdapterPosition()));
        holder.layout_view_only.setOnClickListener(v -> select.updateViewOnly(item.getUserId(), item.getId(),
                holder.getAdapterPosition(), item));
    }

    private void setFollowIcon(ViewHolder holder, boolean following) {
        // Shows the checked icon when following and the plus icon otherwise; Glide replaces any
        // pending load for the same view, so the last call wins.
        Glide.with(activity).load(following ? R.drawable.ic_checked : R.drawable.ic_baseline_add_24).into(holder.img_follow);
    }

    /** The row of the position while it is on screen, else null. */
    private ViewHolder rowAt(int position) {
        // findViewHolderForAdapterPosition returns null for rows off screen or out of range, e.g.
        // -1 when a broadcast lacks "position", so callers must check for null.
        return (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    /** "type_liked" (like_count, position), "comment_count_interface" (comment_count, position), "followimagebroadcast" (image_bool, otherId). */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This broadcast carries no position; it is handled by poster id and returns before
            // the position lookup below.
            if ("followimagebroadcast".equals(intent.getAction())) {
                String otherId = intent.getStringExtra("otherId");
                // The state is stored before any row is touched, so pages that scroll in later
                // bind with it too. A missing otherId stores a null key and matches no row.
                followStates.put(otherId, intent.getBooleanExtra("image_bool", false));
                // Every visible page of that poster is updated, since one user can own several
                // posts in the list.
                for (int i = 0; i < list.size(); i++) {
                    ViewHolder row = rowAt(i);
                    if (row != null && list.get(i).getUserId().equals(otherId)) {
                        setFollowIcon(row, intent.getBooleanExtra("image_bool", false));
                    }
                }
                return;
            }
            // type_liked and comment_count_interface both address one row by its "position" extra.
            // An off-screen row is skipped and nothing is stored, so a later bind shows the list
            // item's own count.
            ViewHolder row = rowAt(intent.getIntExtra("position", -1));
            if (row == null) {
                return;
            }
            // The action is not checked here; the extra that is present decides which count
            // changes, and like_count wins if both are there.
            if (intent.hasExtra("like_count")) {
                row.tv_likes.setText(intent.getStringExtra("like_count"));
            } else if (intent.hasExtra("comment_count")) {
                row.tv_comments_count.setText(intent.getStringExtra("comment_count"));
            }
        }
    };

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        IntentFilter filter = new IntentFilter("type_liked");
        filter.addAction("comment_count_interface");
        filter.addAction("followimagebroadcast");
        // Registered on attach and removed on detach, so the receiver works only while the adapter
        // serves a RecyclerView.
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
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

        void onHashTagClick(int position, String hashtag);

        /** The content type comes first and the owner's id third. */
        void more(String contentType, String videoId, String ownerId, int position);

        void updateViewOnly(String userId, String videoId, int position, GetFollowVideoPojo.Detail model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_description, tv_hashtags, tv_likes, tv_comments_count, tv_followers_count, tv_sound, tv_view_only;
        ImageView img_poster, img_follow;
        LikeButton btn_like;
        LinearLayout ll_comments, ll_share, ll_sounds, ll_gift, ll_duet, ll_spam, ll_followUI, layout_view_only;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name_video_home);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_hashtags = itemView.findViewById(R.id.tv_hashtags_list);
            tv_likes = itemView.findViewById(R.id.tv_likes_video_home);
            tv_comments_count = itemView.findViewById(R.id.tv_comments_count);
            tv_followers_count = itemView.findViewById(R.id.tv_followers_count);
            tv_sound = itemView.findViewById(R.id.tv_sound_video);
            tv_view_only = itemView.findViewById(R.id.tv_view_only);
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
            layout_view_only = itemView.findViewById(R.id.layout_view_only);
        }
    }
}
