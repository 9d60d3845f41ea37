/*
 * Binds a list of followed-user video entries into rows of the list_video_single layout. Each tap
 * on duet, like, share, comment, sound, hashtag, profile, gift or follow goes back to the caller
 * through the Select callbacks, carrying the row position that was captured at bind time. Each row
 * holder owns up to three local broadcast receivers that patch the like count, the comment count
 * and the follow icon in place. Those receivers are created in the holder or during bind, and they
 * are registered only while the holder is attached to the window. Because a row is always bound
 * before it is attached, the receivers made during bind already exist when the attach hook
 * registers them.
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
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterHOMEVideoPlayer extends RecyclerView.Adapter<AdapterHOMEVideoPlayer.ViewHolder> {
    List<GetFollowVideoPojo.Detail> list;
    Context context;
    /**
     * Read once when the adapter is built; every row compares its owner id against this value.
     */
    String userId = App.getSharedpref().getString("my_id");
    Select select;
    /**
     * The list is kept by reference, so getItemCount and every bind read the caller's current
     * contents.
     */
    public AdapterHOMEVideoPlayer(Context context, List<GetFollowVideoPojo.Detail> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public AdapterHOMEVideoPlayer.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Only the exact value "0" (case ignored) hides the comment button; any other value shows
        // it.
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

        // String.matches treats the row's user id as a regular expression that must match all of
        // userId. For ids made only of letters and digits this behaves as plain equality. The
        // viewer's own videos lose the follow, gift and duet controls.
        if (userId.matches(list.get(position).getUserId())) {
            holder.ll_followUI.setVisibility(View.GONE);
            holder.ll_gift.setVisibility(View.GONE);
            holder.ll_duet.setVisibility(View.GONE);
        } else {
            holder.ll_followUI.setVisibility(View.VISIBLE);
        }

        holder.ll_duet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.duet(list.get(position).getVideoPath(), position);
            }
        });

        // The holder's receiver is made on its first bind and registered while the holder is
        // attached. It reacts to "type_liked" broadcasts only when the "position" extra equals
        // this holder's current adapter position.
        if (holder.likeReceiver == null) holder.likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    String like = intent.getExtras().getString("like_count");
                    // The adapter position is checked when the broadcast arrives, not the bind
                    // position. A broadcast without "position" reads 0 from the Bundle default, so
                    // it targets the first row.
                    if (holder.getAdapterPosition() == intent.getExtras().getInt("position")) {
                        int likestatus = intent.getExtras().getInt("type");
                        // Type 1 flips the heart to its opposite state, and every other type only
                        // rewrites the count text. If "like_count" is missing, getString returns
                        // null and the count shows empty.
                        if (likestatus == 1) {
                            if (holder.btn_like_video.isLiked()) {
                                holder.btn_like_video.setLiked(false);
                            } else {
                                holder.btn_like_video.setLiked(true);
                            }
                        }
                        holder.tv_likes_video_home.setText(like);
                    }
                }
            }
        };

        holder.tv_name_video_home.setText(list.get(position).getUsername());
        holder.tv_description.setText(list.get(position).getDescription());
        if (!list.get(position).getHashtagTitle().isEmpty()) {
            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }
        SpannableString wordtoSpan = new SpannableString(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));


                // The pattern matches '#' followed by letters, digits, '_' or '-'. For "#fun
                // #cat-1" it finds "#fun" at 0–4 and "#cat-1" at 5–11, and each gets a white
                // colour span plus a click span. The tag passed on is group(0), so it keeps its
                // leading '#'.
                Matcher matcher = Pattern.compile("#([A-Za-z0-9_-]+)").matcher(wordtoSpan);
                while (matcher.find()) {
                    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), (matcher.start()), (matcher.end()), 0);
                    String tag = matcher.group(0);
                    wordtoSpan.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            select.onHashTagClick(position, tag);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Keeps the clickable tags looking like the rest of the text, with no
                            // underline.
                            ds.setUnderlineText(false);
                        }
                    }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
        holder.tv_hashtags_list.setText(wordtoSpan);
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        holder.tv_hashtags_list.setMovementMethod(LinkMovementMethod.getInstance());


        holder.tv_sound_video.setText(list.get(position).getSoundTitle());
        holder.tv_likes_video_home.setText(list.get(position).getLikeCount());
        holder.tv_comments_count.setText(list.get(position).getCommentCount());
        // A TextView must be in the selected state for marquee scrolling to run.
        holder.tv_sound_video.setSelected(true);
        holder.tv_followers_count.setText(list.get(position).getFollowers());

        // The follow button starts disabled, and only status "0" enables it with the add icon.
        // Statuses "1" and "3" show the check icon. Any other value leaves the button disabled
        // with whatever icon the view already had.
        holder.img_follow_live_user.setEnabled(false);
        if (list.get(position).getFollowStatus().equalsIgnoreCase("0")) {
            Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
            holder.img_follow_live_user.setEnabled(true);
        } else if (list.get(position).getFollowStatus().equalsIgnoreCase("1")) {
            Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
            holder.img_follow_live_user.setEnabled(false);
        }
        else if (list.get(position).getFollowStatus().equalsIgnoreCase("3")) {
            Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
            holder.img_follow_live_user.setEnabled(false);
        }
        if (list.get(position).getDescription().equalsIgnoreCase("")) {
            holder.tv_description.setVisibility(View.GONE);
        }
        if (list.get(position).getHashtag().equalsIgnoreCase("")) {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        Glide.with(context).load(list.get(position).getImage())
                .placeholder(context.getDrawable(R.drawable.ic_user1)).into(holder.img_poster);

        // The heart is set only for a true status; a false status leaves the button as it was.
        if (list.get(position).getLikeStatus()) {
            holder.btn_like_video.setLiked(true);
        }

        // Both directions call the same likeVideo callback, so the caller decides the new state. A
        // "type_liked" broadcast with type 1 can then flip the heart again.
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


        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.share(position);
            }
        });


        holder.ll_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.comments(position);
            }
        });


        holder.tv_sound_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.sounds(position, list.get(position).getSoundId());
            }
        });

        holder.ll_sounds_video_hme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.sounds(position, list.get(position).getSoundId());
            }
        });


        holder.ll_recycler_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.moveToProfile(position);
            }
        });

        holder.img_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.moveToProfile(position);
            }
        });

        holder.ll_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.sendGift(position);
            }
        });



        holder.img_follow_live_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled right after the request so repeated taps do nothing until the row is
                // bound again or re-enabled.
                select.follow(list.get(position).getUserId(), position);
                holder.img_follow_live_user.setEnabled(false);
            }
        });

        if (holder.followReceiver == null) holder.followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context1, Intent intent) {

                // Only the rows of the user the broadcast names ("otherId") switch their follow
                // icon.
                int at = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a list entry, so the broadcast
                // is ignored. Otherwise only rows whose owner equals "otherId" react, even when
                // several rows show the same user.
                if (at == RecyclerView.NO_POSITION || !list.get(at).getUserId().equals(intent.getStringExtra("otherId")))
                    return;
                // A missing "image_bool" counts as false, which shows the add icon.
                if (intent.getBooleanExtra("image_bool", false)) {
                    Glide.with(context1).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                }
                else
                {
                    Glide.with(context1).load(R.drawable.ic_baseline_add_24).
                            into(holder.img_follow_live_user);
                }

            }
        };
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView pools holders per
     * type, so a holder is only reused for the same position, and onCreateViewHolder runs once for
     * each distinct position shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Every method receives the position captured when the row was bound, which the caller uses to
     * index its own copy of the list.
     */
    public interface Select {
        void likeVideo(int position);

        void share(int position);

        void duet(String videoPath, int position);

        void comments(int position);

        void sounds(int position, String soundId);

        void onHashTagClick(int position, String hastag);

        void moveToProfile(int position);

        void follow(String userId, int position);

        void sendGift(int position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_follow_live_user;
        private ShapeableImageView img_poster;
        private LinearLayout ll_followUI, ll_comments, ll_likes_video, ll_gift, ll_share, ll_recycler_add,ll_sounds_video_hme,ll_duet;
        private TextView tv_name_video_home, tv_followers_count, tv_description, tv_likes_video_home, tv_comments_count, tv_sound_video, tv_hashtags_list;
        private LikeButton btn_like_video;
        private VideoView video_home;
        /**
         * These stay null until the first bind, which is why the attach and detach hooks check
         * them before registering or unregistering.
         */
        BroadcastReceiver likeReceiver, followReceiver;

        // Updates the comment count of this item when a count for its position is broadcast
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("comment_count")) {
                    String commentCount = intent.getStringExtra("comment_count");
                    // A missing "position" extra reads as 0 from the Bundle default, so the count
                    // lands on the first row.
                    int commentPosition = intent.getExtras().getInt("position");
                    if (getAdapterPosition() == commentPosition) {
                        tv_comments_count.setText(commentCount);
                    }
                }
            }
        };

        public ViewHolder(View itemview) {
            super(itemview);
            ll_duet = itemview.findViewById(R.id.ll_duet);
            ll_followUI = itemview.findViewById(R.id.ll_followUI);
            img_follow_live_user = itemview.findViewById(R.id.followVideo);
            ll_gift = itemview.findViewById(R.id.ll_gift);
            tv_followers_count = itemview.findViewById(R.id.tv_followers_count);
            img_poster = itemview.findViewById(R.id.img_poster);
            btn_like_video = itemview.findViewById(R.id.btn_like_video);
            tv_comments_count = itemview.findViewById(R.id.tv_comments_count);
            tv_likes_video_home = itemview.findViewById(R.id.tv_likes_video_home);
            tv_description = itemview.findViewById(R.id.tv_description);
            tv_hashtags_list = itemview.findViewById(R.id.tv_hashtags_list);
            ll_sounds_video_hme = itemview.findViewById(R.id.ll_sounds_video_hme);
            tv_sound_video = itemview.findViewById(R.id.tv_sound_video);
            tv_name_video_home = itemview.findViewById(R.id.tv_name_video_home);
            ll_share = itemview.findViewById(R.id.ll_share);
            ll_likes_video = itemview.findViewById(R.id.ll_likes_video);
            ll_recycler_add = itemview.findViewById(R.id.ll_recycler_add);
            ll_comments = itemview.findViewById(R.id.ll_comments);
            // The sound views are hidden once when the holder is created, and binding sets their
            // text without changing this visibility.
            tv_sound_video.setVisibility(View.GONE);
            ll_sounds_video_hme.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Registering on attach and unregistering on detach keeps each receiver active only while
        // its row can be seen. Several attached holders may all receive the same broadcast, so
        // each receiver filters by its own position or user.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.broadcastReceiver, new IntentFilter("comment_count_interface"));
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));
        }
        if (holder.followReceiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(holder.followReceiver, new IntentFilter("followimagebroadcast"));
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Mirrors the attach hook one-for-one, so each receiver registered there is removed here.
        // The likeReceiver and followReceiver checks match the null checks made on attach.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.broadcastReceiver);
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        }
        if (holder.followReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
        }
    }
}
