/*
 * Binds each live-user entry of a ModelAgoraLiveUsers.Detail list to a full-screen video item
 * layout, filling name, avatar, counts, clickable hashtags and follow and like state, and passes
 * each tap to the Select callback with the item's position. Three local broadcasts also update a
 * shown row in place: its comment count, its like count and like state, and its follow icon. Each
 * holder owns one receiver per broadcast. Bind creates the like and follow receivers once, attach
 * registers all three and detach unregisters them, so a row reacts only while it is on screen.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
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
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterAgoraUserVideoPlayer extends RecyclerView.Adapter<AdapterAgoraUserVideoPlayer.ViewHolder> {

    Context context;
    /**
     * Read once, when the adapter is created, from the "my_id" preference. A later change to the
     * stored id is not seen by this adapter.
     */
    String userId = App.getSharedpref().getString("my_id");
    /**
     * Holds the caller's list by reference, not a copy, so getItemCount and every bind read its
     * current contents. The caller must notify the adapter after changing it.
     */
    List<ModelAgoraLiveUsers.Detail> listAgoraLiveUsers;
    Select select;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_description, tv_name_video_home, tv_hashtags_list, tv_sound_video, tv_likes_video_home,
                tv_comments_count, tv_followers_count;
        private ShapeableImageView img_poster;
        private ImageView img_follow_live_user;
        private LinearLayout ll_sounds_video_hme, ll_likes_video, ll_comments, ll_share, ll_recycler_add,
                ll_spam, ll_followUI, ll_gift, ll_duet;
        private VideoView video_home;
        private LikeButton btn_like_video;
        /**
         * Created lazily in onBindViewHolder and kept for the holder's lifetime. They read the
         * holder's current adapter position when a broadcast arrives, so a rebind never needs a
         * new receiver.
         */
        BroadcastReceiver likeReceiver, followReceiver;

        // Updates the comment count of this item when a matching broadcast arrives
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("comment_count")) {
                    String commentCount = intent.getStringExtra("comment_count");
                    // Bundle.getInt returns 0 when "position" is absent, so such a broadcast would
                    // update the row at position 0.
                    int position = intent.getExtras().getInt("position");
                    if (getAdapterPosition() == position) {
                        tv_comments_count.setText(commentCount);
                    }
                }
            }
        };

        public ViewHolder(View view) {
            super(view);
            ll_spam = view.findViewById(R.id.ll_spam);
            ll_duet = view.findViewById(R.id.ll_duet);
            ll_followUI = view.findViewById(R.id.ll_followUI);
            img_follow_live_user = view.findViewById(R.id.followVideo);
            ll_gift = view.findViewById(R.id.ll_gift);
            tv_followers_count = view.findViewById(R.id.tv_followers_count);
            img_poster = view.findViewById(R.id.img_poster);
            btn_like_video = view.findViewById(R.id.btn_like_video);
            tv_comments_count = view.findViewById(R.id.tv_comments_count);
            tv_likes_video_home = view.findViewById(R.id.tv_likes_video_home);
            tv_description = view.findViewById(R.id.tv_description);
            tv_hashtags_list = view.findViewById(R.id.tv_hashtags_list);
            ll_sounds_video_hme = view.findViewById(R.id.ll_sounds_video_hme);
            tv_sound_video = view.findViewById(R.id.tv_sound_video);
            tv_name_video_home = view.findViewById(R.id.tv_name_video_home);
            ll_share = view.findViewById(R.id.ll_share);
            ll_likes_video = view.findViewById(R.id.ll_likes_video);
            ll_recycler_add = view.findViewById(R.id.ll_recycler_add);
            ll_comments = view.findViewById(R.id.ll_comments);
            // The sound views are hidden here, once per holder, and nothing in this adapter shows
            // them again. Their click listeners in onBindViewHolder are empty.
            tv_sound_video.setVisibility(View.GONE);
            ll_sounds_video_hme.setVisibility(View.GONE);
        }
    }

    public AdapterAgoraUserVideoPlayer(Context context, List<ModelAgoraLiveUsers.Detail> listAgoraLiveUsers, Select select) {
        this.context = context;
        this.listAgoraLiveUsers = listAgoraLiveUsers;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Only "0", in any case, hides the comment button. Any other value, including an empty
        // string, shows it.
        if (listAgoraLiveUsers.get(position).getAllowComment().equalsIgnoreCase("0")) {
            holder.ll_comments.setVisibility(View.GONE);
        } else {
            holder.ll_comments.setVisibility(View.VISIBLE);
        }

        // Hides the follow, spam, gift and duet controls on the viewer's own items. The else
        // branch restores only the follow control, since a recycled holder may still have it
        // hidden.
        if (userId.matches(listAgoraLiveUsers.get(position).getUserId())) {
            holder.ll_followUI.setVisibility(View.GONE);
            holder.ll_spam.setVisibility(View.GONE);
            holder.ll_gift.setVisibility(View.GONE);
            holder.ll_duet.setVisibility(View.GONE);
        } else {
            holder.ll_followUI.setVisibility(View.VISIBLE);
        }

        // Runs after the branch above, so the duet control is hidden on every item whichever
        // branch ran.
        holder.ll_duet.setVisibility(View.GONE);

        holder.ll_duet.setOnClickListener(view -> select.duet(listAgoraLiveUsers.get(position).getStreamMp4(), position));

        // One receiver per holder for "type_liked". It is registered while the holder is attached
        // to the window.
        if (holder.likeReceiver == null) holder.likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getExtras() != null) {

                    String likeCount = intent.getExtras().getString("like_count");
                    // Matches on the holder's current position rather than the bind-time position.
                    // A broadcast with position 3, type 1 and like_count "12" flips the like
                    // button of the row now at 3 and shows 12. Any other type only sets the count.
                    if (holder.getAdapterPosition() == intent.getExtras().getInt("position")) {

                        if (intent.getExtras().getInt("type") == 1) {
                            if (holder.btn_like_video.isLiked()) {
                                holder.btn_like_video.setLiked(false);
                            } else {
                                holder.btn_like_video.setLiked(true);
                            }
                        }
                        holder.tv_likes_video_home.setText(likeCount);
                    }
                }
            }
        };

        holder.tv_name_video_home.setText(listAgoraLiveUsers.get(position).getName());
        Glide.with(context).load(listAgoraLiveUsers.get(position).getImage()).placeholder(context.getDrawable(R.drawable.ic_user1)).into(holder.img_poster);
        holder.tv_description.setText("");

        // Sets the plain hashtag text and the visibility. The text is replaced below by the styled
        // version, so only the visibility set here lasts.
        if (!listAgoraLiveUsers.get(position).getHashtagTitle().isEmpty()) {

            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar(listAgoraLiveUsers.get(position).getHashtagTitle()));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        SpannableString hashtags = new SpannableString(CommonUtils.removeLastCommaChar(listAgoraLiveUsers.get(position).getHashtagTitle()));
        // Each match is "#" followed by letters, digits, "_" or "-". In "#dance,#fun-time" it
        // finds "#dance" and "#fun-time", and the comma ends the first match.
        Pattern pattern = Pattern.compile("#([A-Za-z0-9_-]+)");
        Matcher matcher = pattern.matcher(hashtags);

        while (matcher.find()) {

            hashtags.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), matcher.start(), matcher.end(), 0);
            // group(0) includes the leading "#", so onHashTagClick receives "#dance", not "dance".
            String subStr = matcher.group(0);

            hashtags.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    select.onHashTagClick(position, subStr);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.tv_hashtags_list.setText(hashtags);
        // ClickableSpan clicks fire only when the TextView has a LinkMovementMethod. Without it
        // the hashtags would be coloured but not tappable.
        holder.tv_hashtags_list.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tv_likes_video_home.setText(listAgoraLiveUsers.get(position).getLikeCount());
        holder.tv_comments_count.setText(listAgoraLiveUsers.get(position).getCommentCount());
        holder.tv_followers_count.setText(listAgoraLiveUsers.get(position).getFollowerCount());

        holder.tv_sound_video.setSelected(true);

        // Only "0" and "1" set an icon. Any other status leaves whatever icon the reused view last
        // showed.
        if (listAgoraLiveUsers.get(position).getFollowStatus().equalsIgnoreCase("0")) {
            Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
        } else if (listAgoraLiveUsers.get(position).getFollowStatus().equalsIgnoreCase("1")) {
            Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
        }

        if (TextUtils.isEmpty(listAgoraLiveUsers.get(position).getDescription())) {
            holder.tv_description.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(listAgoraLiveUsers.get(position).getHashtagTitle())) {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        CommonUtils.showLog("LikeStatus", listAgoraLiveUsers.get(position).getUsername() + "-->" + listAgoraLiveUsers.get(position).getLikestatus());

        holder.btn_like_video.setLiked(listAgoraLiveUsers.get(position).getLikestatus());

        // Liking and unliking both call likeVideo(position), so Select must decide the new state
        // itself. The confirmed count and state come back through the "type_liked" broadcast.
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

        // Passes the owner's id, the item id and the content type along with the position, so the
        // handler needs no list lookup.
        holder.ll_spam.setOnClickListener(view -> select.more(listAgoraLiveUsers.get(position).getUserId(), listAgoraLiveUsers.get(position).getId(), listAgoraLiveUsers.get(position).getContent_type(), position));

        holder.ll_comments.setOnClickListener(view -> select.comments(position));

        holder.tv_sound_video.setOnClickListener(view -> {

        });

        holder.ll_sounds_video_hme.setOnClickListener(view -> {

        });

        holder.ll_recycler_add.setOnClickListener(view -> select.moveToProfile(position));

        holder.ll_gift.setOnClickListener(view -> select.sendGift(position));

        holder.img_follow_live_user.setOnClickListener(view -> select.follow(listAgoraLiveUsers.get(position).getUserId(), position));

        // A "followimagebroadcast" changes the follow icon of the rows of the user it names
        // ("otherId"). Like the one above, it is registered only while the holder is attached.
        if (holder.followReceiver == null) holder.followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int at = holder.getAdapterPosition();
                // NO_POSITION occurs while a holder is being removed or its data is changing.
                // Returning early avoids indexing the list with -1.
                if (at == RecyclerView.NO_POSITION || !listAgoraLiveUsers.get(at).getUserId().equals(intent.getStringExtra("otherId")))
                    return;
                if (intent.getBooleanExtra("image_bool", false)) {
                    Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                } else {
                    Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
                }
            }
        };
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Registering on attach and unregistering on detach keeps the receivers paired. A holder
        // therefore never stays registered once it leaves the screen or is recycled.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.broadcastReceiver, new IntentFilter("comment_count_interface"));
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.followReceiver, new IntentFilter("followimagebroadcast"));
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.broadcastReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
    }

    @Override
    public int getItemCount() {
        return listAgoraLiveUsers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every item its own view type. The recycled pool is keyed by
        // type, so a holder is only ever reused for the same position. onCreateViewHolder ignores
        // the type and inflates the same layout.
        return position;
    }

    /**
     * Receives every user action from the rows. Each call carries the bind-time adapter position
     * so the handler can look up the item in its own list.
     */
    public interface Select {
        void likeVideo(int position);

        void follow(String userId, int position);

        void share(int position);

        void sounds(int position, String nameS);

        void moveToProfile(int position);

        void more(String userId, String getId, String contentType, int position);

        void comments(int position);

        void sendGift(int position);

        void onHashTagClick(int position, String tag);

        /**
         * Bind passes the item's stream MP4 value as the first argument and the adapter position
         * as the second.
         */
        void duet(String position, int value);
    }
}
