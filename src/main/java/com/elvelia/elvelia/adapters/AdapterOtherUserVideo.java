/*
 * Binds a list of uploaded-video entries into RecyclerView rows, each showing a poster, name,
 * description, clickable hashtags and counts, and hands every tap back to the caller through the
 * Select callback. Per-item flags decide whether the comment and share areas show, and an owner-id
 * match against the stored "my_id" decides whether follow, gift, duet and spam show. Each row
 * listens on LocalBroadcastManager for "type_liked", "followimagebroadcast" and
 * "comment_count_interface" and updates its own views. Receivers are registered in bind and attach
 * and unregistered in detach, so a holder's registrations follow it through recycling.
 */
package com.elvelia.elvelia.adapters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterOtherUserVideo extends RecyclerView.Adapter<AdapterOtherUserVideo.ViewHolder> {

    /**
     * Evaluated once, when the adapter is constructed, so a later change to the stored "my_id" is
     * not seen by this instance.
     */
    String userId = App.getSharedpref().getString("my_id");

    Context context;
    List<ModelMyUploadedVideos.Detail> list;
    /**
     * Receives every user action together with the row position; the adapter itself performs no
     * navigation or network work.
     */
    AdapterOtherUserVideo.Select select;

    /**
     * The list is kept by reference, so the caller's changes show up on the next bind after a
     * notify call.
     */
    public AdapterOtherUserVideo(Context context, List<ModelMyUploadedVideos.Detail> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public AdapterOtherUserVideo.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Exactly "0" (any case) hides the comments area; any other value shows it. The getter
        // must not return null, or equalsIgnoreCase throws.
        if (list.get(position).getAllowComment().equalsIgnoreCase("0")) {
            holder.ll_comments.setVisibility(View.GONE);
        } else {
            holder.ll_comments.setVisibility(View.VISIBLE);
        }

        // Same rule for downloads: "0" hides the share area.
        if (list.get(position).getAllowDownloads().equalsIgnoreCase("0")) {
            holder.ll_share.setVisibility(View.GONE);
        } else {
            holder.ll_share.setVisibility(View.VISIBLE);
        }

        // String.matches treats the item's user id as a regex that must match all of userId; for
        // ids without regex metacharacters this is an exact comparison. On a match the row is the
        // viewer's own video, so follow, gift, duet and spam are hidden.
        if (userId.matches(list.get(position).getUserId())) {
            holder.ll_followUI.setVisibility(View.GONE);
            holder.ll_gift.setVisibility(View.GONE);
            holder.ll_duet.setVisibility(View.GONE);
            holder.ll_spam.setVisibility(View.GONE);
        } else {
            holder.ll_spam.setVisibility(View.VISIBLE);
            holder.ll_followUI.setVisibility(View.VISIBLE);
        }

        holder.ll_duet.setVisibility(View.GONE);
        holder.ll_duet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video path goes in as the file and the row position as the second argument.
                select.duet(list.get(position).getVideoPath(), position);
            }
        });

        holder.ll_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes owner id, video id, content type and position so the callback can act on
                // this exact video.
                select.more(list.get(position).getUserId(), list.get(position).getId(), list.get(position).getContent_type(), position);
            }
        });

        // Drops the receiver from this holder's previous bind, so a recycled holder doesn't keep
        // two like receivers reacting to one broadcast.
        if (holder.likeReceiver != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        // Reads "position", "type" and "like_count" from the extras. Example: position 3, type 1,
        // like_count "12" reaching the holder now at position 3 while it is liked sets it unliked
        // and shows "12"; with type 0 only the label changes.
        holder.likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, @NonNull Intent intent) {
                if (null != intent.getExtras()) {
                    String likeCount = intent.getExtras().getString("like_count");
                    // Compares against the holder's current adapter position rather than the bound
                    // one, so the check follows the row if it moves after binding.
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
        // Registered right away; onViewAttachedToWindow unregisters before registering again, so
        // the receiver is not added twice.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));


        holder.tv_name_video_home.setText(list.get(position).getName());
        holder.tv_description.setText(list.get(position).getDescription());

        // Shows the line only for a non-empty title. The plain text set here is replaced just
        // below by the styled version of the same string.
        if (!list.get(position).getHashtagTitle().isEmpty()) {
            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        }else holder.tv_hashtags_list.setVisibility(View.GONE);

        // Every match of '#' followed by letters, digits, '_' or '-' gets a white colour span and
        // a click span. Example: "#fun,#dance_2" gives spans over 0–4 ("#fun") and 5–13
        // ("#dance_2"), because the comma ends a match.
        SpannableString spannableString = new SpannableString(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
        Pattern patt = Pattern.compile("#([A-Za-z0-9_-]+)");
        Matcher matcher = patt.matcher(spannableString);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), matcher.start(), matcher.end(), 0);
            // group(0) keeps the leading '#', so the callback receives "#fun", not "fun".
            String name = matcher.group(0);
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    select.onHashTagClick(position, name);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the underline ClickableSpan draws by default.
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_hashtags_list.setText(spannableString);
        // Without LinkMovementMethod, taps on ClickableSpans in a TextView are not delivered.
        holder.tv_hashtags_list.setMovementMethod(LinkMovementMethod.getInstance());

        holder.tv_sound_video.setText(list.get(position).getSoundTitle());
        holder.tv_likes_video_home.setText(list.get(position).getLikeCount());
        holder.tv_comments_count.setText(list.get(position).getCommentCount());
        holder.tv_followers_count.setText(list.get(position).getFollowers());

        // A TextView must be selected for a marquee ellipsize to animate, if the layout sets one.
        holder.tv_sound_video.setSelected(true);

        // A stored "follow_status" overrides every item's own status and gives all rows the same
        // icon: "0" is the add icon, "1" or "3" is the checked icon. Any other value leaves the
        // icon as it was. Without a stored value the item's status is used with the same mapping.
        if (null != App.getSharedpref().getFollowStatus("follow_status")) {
            String user_id = App.getSharedpref().getFollowStatus("follow_status");
            switch (user_id) {
                case "0":
                    holder.img_follow_live_user.setImageResource(R.drawable.ic_baseline_add_24);
                    break;
                case "1":
                case "3":
                    holder.img_follow_live_user.setImageResource(R.drawable.ic_checked);
                    break;
            }
        } else {
            if (list.get(position).getFollowStatus().equalsIgnoreCase("0")) {
                Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
            } else if (list.get(position).getFollowStatus().equalsIgnoreCase("1") || list.get(position).getFollowStatus().equalsIgnoreCase("3")) {
                Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
            }
        }
        // An empty description hides the text view; the empty-hashtag check repeats the earlier
        // isEmpty test.
        if (list.get(position).getDescription().equalsIgnoreCase("")) {
            holder.tv_description.setVisibility(View.GONE);
        }
        if (list.get(position).getHashtagTitle().equalsIgnoreCase("")) {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        // The placeholder shows until Glide has loaded the poster image.
        Glide.with(context).load(list.get(position).getImage()).placeholder(context.getDrawable(R.drawable.ic_user1)).into(holder.img_poster);

        if (list.get(position).getLikeStatus()) {
            holder.btn_like_video.setLiked(true);
        }
        // Both the like and the unlike event call likeVideo with the same position, so the
        // callback has to decide the direction itself.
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

        // Handling share button
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.share(position);
            }
        });

        // Comments Implementation
        holder.ll_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.comments(position);
            }
        });

        // Sound t/v
        holder.tv_sound_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sound text and the sound row trigger the same callback with the item's sound
                // id.
                select.sounds(position, list.get(position).getSoundId());
            }
        });

        // Sound l/l
        holder.ll_sounds_video_hme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.sounds(position, list.get(position).getSoundId());
            }
        });


        holder.ll_recycler_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row container and the poster both open the owner's profile.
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
                // Passes the owner id with the position so the callback knows whom to follow.
                select.follow(list.get(position).getUserId(), position);
            }
        });

        // Same replace-before-register pattern as the like receiver, so each holder has at most
        // one follow receiver.
        if (holder.followBroadcastReceiver != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followBroadcastReceiver);
        BroadcastReceiver followBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, @NonNull Intent intent) {
                // There is no position check, so every registered row switches its icon:
                // "image_bool" true shows the checked icon, false the add icon. getExtras must be
                // non-null here.
                if (intent.getExtras().getBoolean("image_bool")) {
                    Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                } else {
                    Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
                }
            }
        };

        holder.followBroadcastReceiver = followBroadcastReceiver;
        LocalBroadcastManager.getInstance(context).registerReceiver(followBroadcastReceiver, new IntentFilter("followimagebroadcast"));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The comment-count receiver exists from holder construction and is registered only while
        // the row is attached.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.broadcastReceiver, new IntentFilter("comment_count_interface"));
        // Unregistering first keeps the receiver registered at most once, since bind already
        // registered it.
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));
        }
        if (holder.followBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followBroadcastReceiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(holder.followBroadcastReceiver, new IntentFilter("followimagebroadcast"));
        }
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Detaching unregisters all three receivers, so off-screen rows stop updating and the
        // singleton manager no longer holds references to them.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.broadcastReceiver);
        if (holder.likeReceiver != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        if (holder.followBroadcastReceiver != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followBroadcastReceiver);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position. onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_duet,ll_followUI;
        private TextView tv_description;
        private TextView tv_hashtags_list, tv_sound_video, tv_name_video_home, tv_followers_count, tv_likes_video_home, tv_comments_count;
        private LikeButton btn_like_video;
        private ShapeableImageView img_poster;
        private ImageView img_follow_live_user;
        private LinearLayout ll_spam, ll_sounds_video_hme, ll_likes_video, ll_share, ll_recycler_add, ll_comments, ll_gift;
        /**
         * Created again on each bind and kept here so the next bind or a detach can unregister the
         * exact instance.
         */
        BroadcastReceiver likeReceiver, followBroadcastReceiver;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ll_duet = itemView.findViewById(R.id.ll_duet);
            ll_followUI=itemView.findViewById(R.id.ll_followUI);

            img_follow_live_user = itemView.findViewById(R.id.followVideo);
            ll_gift = itemView.findViewById(R.id.ll_gift);
            tv_followers_count = itemView.findViewById(R.id.tv_followers_count);

            img_poster = itemView.findViewById(R.id.img_poster);
            ll_spam = itemView.findViewById(R.id.ll_spam);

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


            //Hiding Sound Elements in Other profile video list
            tv_sound_video.setVisibility(View.GONE);
            ll_sounds_video_hme.setVisibility(View.GONE);

        }

        /**
         * Updates the count only when the broadcast's "position" equals this holder's adapter
         * position. Example: comment_count "7" with position 2 changes only the row currently at
         * 2.
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, @NonNull Intent intent) {

                if (intent.hasExtra("comment_count")) {
                    String commentCount = intent.getStringExtra("comment_count");
                    int pos = intent.getExtras().getInt("position");
                    if (getAdapterPosition() == pos) {
                        tv_comments_count.setText(commentCount);
                    }
                }
            }
        };
    }

    /**
     * Every method receives the adapter position at bind time; the string arguments are copied
     * from the bound item.
     */
    public interface Select {
        void sounds(int position, String sound_id);

        void follow(String userId, int position);

        void moveToProfile(int position);

        void share(int position);

        void comments(int position);

        void likeVideo(int position);

        /**
         * The adapter passes the row position as Type.
         */
        void duet(String file, int Type);

        void onHashTagClick(int position, String newText);

        void more(String user_id, String video_id, String type, int position);

        void sendGift(int position);
    }
}
