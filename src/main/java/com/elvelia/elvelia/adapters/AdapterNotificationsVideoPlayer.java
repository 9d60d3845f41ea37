/*
 * Binds a list of notification video entries into rows inflated from list_video_single. Each row
 * shows the uploader's name and avatar, the description, clickable hashtags and the like and
 * comment counts, and every tap goes to the Select callback with the row's position. Each holder
 * also listens through LocalBroadcastManager: "comment_count_interface" updates the comment count,
 * "type_liked" updates the like state and count, and "followimagebroadcast" swaps the follow icon.
 * Bind registers the like and follow receivers, attach re-registers them together with the comment
 * receiver, and detach unregisters all three.
 */
package com.elvelia.elvelia.adapters;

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
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelNotifications;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterNotificationsVideoPlayer extends RecyclerView.Adapter<AdapterNotificationsVideoPlayer.ViewHolder> {
    Context context;
    List<ModelNotifications.Detail.Listdetail> notifylistdetails;
    Select select;
    String userId = App.getSharedpref().getString("my_id");

    public AdapterNotificationsVideoPlayer(Context context, List<ModelNotifications.Detail.Listdetail> listVideoHome, Select select) {
        this.context = context;
        this.notifylistdetails = listVideoHome;
        this.select = select;
    }

    /**
     * Implemented by the host screen; every callback gets the position captured when the row was
     * bound, an index into the list passed to the constructor.
     */
    public interface Select {
        public void moveToProfile(int postion);

        public void duet(String video, int postion);

        public void follow(String useruid, int postion);

        public void likeVideo(int postion);

        public void comments(int postion);

        public void share(int postion);

        public void more(int postion);

        public void sendGift(int postion);

        public void sounds(int postion, String list);

        void onHashTagClick(int position,  String hashtag);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_duet;
        LinearLayout ll_spam;
        private LinearLayout ll_share, ll_recycler_add, ll_likes_video, ll_comments, ll_followUI, ll_gift;
        private TextView tv_name_video_home, tv_hashtags_list, tv_description, tv_likes_video_home, tv_sound_video, tv_comments_count, tv_followers_count;
        private ShapeableImageView img_poster;
        private LikeButton btn_like_video;
        private LinearLayout ll_sounds_video_hme;
        private ImageView img_follow_live_user;
        private VideoView video_home;

        public ViewHolder(View view) {
            super(view);
            ll_duet = (LinearLayout) view.findViewById(R.id.ll_duet);
            ll_spam = (LinearLayout) view.findViewById(R.id.ll_spam);
            ll_followUI = (LinearLayout) view.findViewById(R.id.ll_followUI);
            img_follow_live_user = (ImageView) view.findViewById(R.id.followVideo);
            ll_gift = (LinearLayout) view.findViewById(R.id.ll_gift);
            tv_followers_count = (TextView) view.findViewById(R.id.tv_followers_count);
            img_poster = (ShapeableImageView) view.findViewById(R.id.img_poster);
            btn_like_video = (LikeButton) view.findViewById(R.id.btn_like_video);
            tv_comments_count = (TextView) view.findViewById(R.id.tv_comments_count);
            tv_likes_video_home = (TextView) view.findViewById(R.id.tv_likes_video_home);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            tv_hashtags_list = (TextView) view.findViewById(R.id.tv_hashtags_list);
            ll_sounds_video_hme = (LinearLayout) view.findViewById(R.id.ll_sounds_video_hme);
            tv_sound_video = (TextView) view.findViewById(R.id.tv_sound_video);
            tv_name_video_home = (TextView) view.findViewById(R.id.tv_name_video_home);
            ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
            ll_likes_video = (LinearLayout) view.findViewById(R.id.ll_likes_video);
            ll_recycler_add = (LinearLayout) view.findViewById(R.id.ll_recycler_add);
            ll_comments = (LinearLayout) view.findViewById(R.id.ll_comments);
            // The sound label and its container are hidden once when the holder is created, and
            // nothing in this adapter sets them visible again.
            tv_sound_video.setVisibility(View.GONE);
            ll_sounds_video_hme.setVisibility(View.GONE);
        }

        /**
         * Assigned in onBindViewHolder and kept on the holder so that the next bind, an attach or
         * a detach can unregister the exact instance that was registered.
         */
        BroadcastReceiver likeReceiver, followReceiver;

        /**
         * Created with the holder and registered on attach for "comment_count_interface". It
         * changes the count only when the broadcast's position equals this holder's current
         * adapter position: position 2 with comment_count "7" updates just the row at 2.
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("comment_count")) {
                    String commentCOunt = intent.getStringExtra("comment_count");
                    int position = intent.getExtras().getInt("position");
                    if (getAdapterPosition() == position) {
                        tv_comments_count.setText(commentCOunt);
                    }

                }
            }
        };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still lets the row layout's params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.ll_duet.setVisibility(View.GONE);

        // Listeners set in this method capture the bind-time position, which is what every Select
        // callback receives.
        holder.ll_duet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.duet(notifylistdetails.get(position).getVideo(), position);
            }
        });

        // Each bind replaces the holder's previous like receiver; it is unregistered on detach.
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        }
        // Reacts only when the broadcast's position equals this holder's adapter position. Type 1
        // flips the button's liked state, and the count text is replaced in either case: position
        // 3, type 1, like_count "12" toggles row 3 and shows 12, while every other row ignores it.
        holder.likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getExtras() != null) {
                    String likeCount = intent.getExtras().getString("like_count");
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
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));

        // Rows uploaded by someone else show the entry's own name and image. Rows uploaded by the
        // current user take the name and image from the "register_login_data" model in shared
        // preferences instead.
        if (!notifylistdetails.get(position).getVideo_uploaded_by().equals(CommonUtils.userId(context))) {

            holder.tv_name_video_home.setText(notifylistdetails.get(position).getName());
            Glide.with(context).load(notifylistdetails.get(position).getImage()).placeholder(context.getDrawable(R.drawable.ic_user1)).into(holder.img_poster);

        } else {
            holder.tv_name_video_home.setText(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName());
            Glide.with(context).load(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getImage()).placeholder(context.getDrawable(R.drawable.ic_user1)).into(holder.img_poster);

        }

        holder.tv_description.setText(notifylistdetails.get(position).getDescription());

        // Visibility is decided from the raw hashtag title; the plain text set here is overwritten
        // below by a spanned version of the same string.
        if (!notifylistdetails.get(position).getHashtagTitle().isEmpty()) {
            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar(notifylistdetails.get(position).getHashtagTitle()));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        // Each match of # followed by letters, digits, underscores or hyphens gets a white color
        // span and a click span. For "#fun #dance_2" the matches are "#fun" at 0–4 and "#dance_2"
        // at 5–13, and the tag passed to onHashTagClick keeps its leading #.
        SpannableString string = new SpannableString(CommonUtils.removeLastCommaChar(notifylistdetails.get(position).getHashtagTitle()));
        Pattern pattern = Pattern.compile("#([A-Za-z0-9_-]+)");
        Matcher matcher = pattern.matcher(string);

        while (matcher.find()) {
            string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                    matcher.start(),
                    matcher.end(),
                    0);

            final String tag = matcher.group(0);

            string.setSpan(new ClickableSpan() {
                               @Override
                               public void onClick(View view) {
                                   select.onHashTagClick(position, tag);
                               }

                               @Override
                               public void updateDrawState(TextPaint ds) {
                                   // Removes the default link underline so tags stand out only by
                                   // color.
                                   ds.setUnderlineText(false);
                               }
                           },
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        holder.tv_hashtags_list.setText(string);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        holder.tv_hashtags_list.setMovementMethod(LinkMovementMethod.getInstance());


        holder.tv_likes_video_home.setText(notifylistdetails.get(position).getLikeCount());
        holder.tv_comments_count.setText(notifylistdetails.get(position).getCommentCount());
        // The follower count and follow icon are always hidden in this list.
        holder.tv_followers_count.setVisibility(View.GONE);
        holder.img_follow_live_user.setVisibility(View.GONE);


        // A TextView must be selected for a marquee-ellipsized label to scroll.
        holder.tv_sound_video.setSelected(true);


        holder.ll_spam.setVisibility(View.GONE);

        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(notifylistdetails.get(position).getDescription())) {
            holder.tv_description.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(notifylistdetails.get(position).getHashtagTitle())) {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        if (notifylistdetails.get(position).getLikeStatus()) {
            holder.btn_like_video.setLiked(true);
        }

        // Liking and unliking both call the same likeVideo callback, so the host decides which one
        // it is; the row's count and state change when a matching "type_liked" broadcast reaches
        // the receiver above.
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

        holder.ll_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.more(position);
            }
        });
        holder.tv_sound_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.ll_sounds_video_hme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        holder.tv_hashtags_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.ll_recycler_add.setOnClickListener(new View.OnClickListener() {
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

        if (holder.followReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
        }
        // Unlike the like receiver, this one checks no position, so every registered holder
        // switches its icon: image_bool true loads ic_checked, and false loads ic_baseline_add_24.
        holder.followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras().getBoolean("image_bool")) {
                    Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                } else {
                    Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);

                }
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.followReceiver, new IntentFilter("followimagebroadcast"));

    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The like and follow receivers are unregistered before being registered again, so each
        // keeps a single registration and a broadcast is handled once per holder.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.broadcastReceiver, new IntentFilter("comment_count_interface"));
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));
        }
        if (holder.followReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
            LocalBroadcastManager.getInstance(context).registerReceiver(holder.followReceiver, new IntentFilter("followimagebroadcast"));
        }

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Rows off screen receive no broadcasts; the next bind reads the counts again from the
        // list entry.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.broadcastReceiver);
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        }
        if (holder.followReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
        }
    }

    @Override
    public int getItemCount() {
        return notifylistdetails.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each row its own type, so RecyclerView
        // reuses a holder only for an item with that same type.
        return position;
    }
}
