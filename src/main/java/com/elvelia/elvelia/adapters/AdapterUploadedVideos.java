/*
 * Binds a list of uploaded-video details into RecyclerView rows, showing each item's text, counts,
 * hashtags, privacy label and like state, and passing every user action back to the host through
 * the Select callback interface. Each ViewHolder keeps up to three LocalBroadcastManager
 * receivers. The like and follow receivers are replaced on each bind, and the comment-count
 * receiver is registered on attach and removed on detach. The receivers change both the on-screen
 * views and the shared list entries, so a later rebind shows the updated like and comment values.
 * The viewer's own id is read once from shared preferences and decides whether the privacy control
 * is shown.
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
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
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
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor stores the list by reference, so the host and the broadcast receivers below edit
 * the same entries that getItemCount and onBindViewHolder read.
 */
public class AdapterUploadedVideos extends RecyclerView.Adapter<AdapterUploadedVideos.ViewHolder> {
    Context context;
    List<ModelMyUploadedVideos.Detail> list;
    Select select;
/**
 * This is read once, when the adapter is built. A change to the stored id after that is not seen
 * until a new adapter is made.
 */
String userId = App.getSharedpref().getString("my_id");
    public AdapterUploadedVideos(Context context, List<ModelMyUploadedVideos.Detail> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_video_single, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each bind sets the row's visibilities, text, listeners and receivers from the item at this
     * position, so a holder reused for another position takes on that item's values.
     */
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        holder.ll_spam.setVisibility(View.GONE);
        // A flag of "0" hides the control. Any other value shows it, including a value other than
        // "1".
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
        // String.matches takes the item's user id as a regular expression that must match the
        // whole of userId. For ids made only of letters and digits this is plain equality, so the
        // privacy control appears only on the viewer's own uploads.
        if (userId.matches(list.get(position).getUserId()))
        {
            holder.layoutViewOnly.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.layoutViewOnly.setVisibility(View.GONE);
        }
        String videoUrl = list.get(position).getVideoPath();
        // When the path counts as a video, the preview image is hidden. Otherwise Glide loads the
        // same path into it as a still image.
        boolean isPos = CommonUtils.isPathVideo(videoUrl);
        if (isPos) {
            Log.e("onBindViewHolder: ", "");
            holder.ivImage.setVisibility(View.GONE);
        } else {
            holder.ivImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(list.get(position).getVideoPath()).into(holder.ivImage);
        }

        // A recycled holder still has the receiver from its previous bind. Unregistering it first
        // keeps one like receiver per holder, so an old receiver cannot keep writing to the list
        // entry it was bound for.
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        }
        holder.likeReceiver = new BroadcastReceiver() {
            @Override

            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() != null) {
                    String like_count = intent.getExtras().getString("like_count");


                    // Only the row whose current adapter position equals the broadcast position
                    // reacts, but the model it writes is the one at the position captured when
                    // this receiver was made. A type of 1 flips both the button and the stored
                    // like status, so liked becomes unliked. Any other type only updates the
                    // count.
                    if (holder.getAdapterPosition() == intent.getExtras().getInt("position")) {
                        list.get(position).setLikeCount(like_count);
                        if (intent.getExtras().getInt("type") == 1) {
                            if (holder.btn_like_video.isLiked()) {
                                list.get(position).setLikeStatus(false);
                                holder.btn_like_video.setLiked(false);
                            } else {
                                list.get(position).setLikeStatus(true);
                                holder.btn_like_video.setLiked(true);
                            }
                        }
                        holder.tv_likes_video_home.setText(like_count);


                    }
                }

            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));

        // The logged-in user's stored name is loaded from preferences twice. When that name is
        // empty, each row shows the item's own username; otherwise every row shows the stored
        // name.
        if (App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName().equalsIgnoreCase("")) {
            holder.tv_name_video_home.setText(list.get(position).getUsername());

        } else {
            holder.tv_name_video_home.setText(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getName());

        }
        holder.tv_description.setText(list.get(position).getDescription());

        if (!list.get(position).getHashtagTitle().isEmpty()) {

            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        } else {

            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        // The hashtag string is styled even when it is empty; in that case no match is found and
        // the view was already hidden above.
        SpannableString spannable = new SpannableString(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));

        // A tag is '#' followed by letters, digits, '_' or '-'. In "#fun_day,#cat" the matches are
        // "#fun_day" and "#cat", because the comma ends the first one.
        Pattern p = Pattern.compile("#([A-Za-z0-9_-]+)");

        Matcher m = p.matcher(spannable);
        while (m.find()) {
            ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
            spannable.setSpan(fcsRed, m.start(), m.end(), 0);

            // group(0) keeps the leading '#', so the host receives "#cat", not "cat".
            String hashTag = m.group(0);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    select.onHashTagClick(position, hashTag);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            spannable.setSpan(clickableSpan, m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.tv_hashtags_list.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan
        // objects.
        holder.tv_hashtags_list.setMovementMethod(LinkMovementMethod.getInstance());


        holder.tv_sound_video.setText(list.get(position).getSoundTitle());
        holder.tv_likes_video_home.setText(list.get(position).getLikeCount());
        holder.tv_comments_count.setText(list.get(position).getCommentCount());
        holder.tv_followers_count.setText(list.get(position).getFollowers());


        // Selecting the view is what lets a TextView set to marquee ellipsizing scroll its text.
        holder.tv_sound_video.setSelected(true);

        // Codes "0" to "3" each pick a label, and only "0" uses the lock icon. Any other code
        // clears both the text and the icon, because resource id 0 removes the image.
        String lockStatus = list.get(position).getViewVideo();
        switch (lockStatus) {
            case "0":
                holder.tvViewOnly.setText(context.getString(R.string.public_post));
                holder.ivViewOnly.setImageResource(R.drawable.ic_lock_new_black);
                break;

            case "1":
                holder.tvViewOnly.setText(context.getString(R.string.private_video));
                holder.ivViewOnly.setImageResource(R.drawable.ic_unlock_new_black);
                break;

            case "2":
                holder.tvViewOnly.setText(context.getString(R.string.exclusive_content));
                holder.ivViewOnly.setImageResource(R.drawable.ic_unlock_new_black);
                break;

            case "3":
                holder.tvViewOnly.setText(context.getString(R.string.early_releases));
                holder.ivViewOnly.setImageResource(R.drawable.ic_unlock_new_black);
                break;

            default:
                holder.tvViewOnly.setText("");
                holder.ivViewOnly.setImageResource(0);
                break;
        }
        holder.img_follow_live_user.setVisibility(View.GONE);
        holder.layoutViewOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and the list entry are the ones captured at bind time, so the host
                // gets the item this row was bound with.
                select.updateViewOnly(list.get(position).getUserId(), list.get(position).getId(), position, list.get(position));

            }
        });

        // The user icon shows as a placeholder while the poster image loads.
        Glide.with(context).load(list.get(position).getImage())
                .placeholder(context.getDrawable(R.drawable.ic_user1)).into(holder.img_poster);


        if (list.get(position).getDescription().equalsIgnoreCase("")) {
            holder.tv_description.setVisibility(View.GONE);
        }

        if (list.get(position).getHashtagTitle().equalsIgnoreCase("")) {

            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        // The button follows the model's like status on every bind.
        if (list.get(position).getLikeStatus()) {
            holder.btn_like_video.setLiked(true);
        } else {
            holder.btn_like_video.setLiked(false);
        }


        holder.ll_duet.setVisibility(View.GONE);
        holder.ll_gift.setVisibility(View.GONE);
        // Both callbacks make the same call, so the host must decide from its own state whether
        // the tap is a like or an unlike.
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
        // Taps on share and comments hand the bound position to the host. Both controls are shown
        // only when their allow flag is not "0".
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.share(position);
            }
        });   holder.ll_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.comments(position);
            }
        });
        holder.tv_sound_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                select.sounds(position, list.get(position).getSoundId());
            }
        });
        holder.ll_sounds_video_hme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.sounds(position, list.get(position).getSoundId());
            }
        });
        // The row container and the poster both open the uploader's profile through the same
        // callback.
        holder.ll_recycler_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.moveToProfile(position);
            }
        });
        holder.img_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.moveToProfile(position);
            }
        });


        holder.img_follow_live_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.follow(list.get(position).getUserId(), position);
                // The follow icon is disabled right after the request, so further taps do not send
                // more follow calls.
                holder.img_follow_live_user.setEnabled(false);
            }
        });


        if (holder.followReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
        }
        // This receiver checks no position, so every registered holder swaps its follow icon on
        // each "followimagebroadcast". It loads the checked icon when image_bool is true and the
        // plus icon otherwise.
        holder.followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean b = intent.getExtras().getBoolean("image_bool");
                if (b) {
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
        // Registration here and removal in onViewDetachedFromWindow form a pair, so only rows
        // attached to the window listen for comment-count updates.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.broadcastReceiver, new IntentFilter("comment_count_interface"));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.broadcastReceiver);
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    // Every position gets its own view type, so holders are not shared between items
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Finds its views once, when the holder is created. The receiver fields below tie each row to
     * the broadcasts that update its like, follow and comment views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private VideoView video_home;
        private LinearLayout ll_duet;
        private LinearLayout ll_spam;
        private LinearLayout ll_followUI;
        private ImageView img_follow_live_user;
        private LinearLayout ll_gift;
        private TextView tv_followers_count;
        private ShapeableImageView img_poster;
        private LikeButton btn_like_video;
        private TextView tv_comments_count;
        private TextView tv_likes_video_home;
        private TextView tv_description;
        private TextView tv_hashtags_list;
        private LinearLayout ll_sounds_video_hme;
        private TextView tv_sound_video;
        private TextView tv_name_video_home;
        private LinearLayout ll_share;
        private LinearLayout ll_likes_video;
        private LinearLayout ll_recycler_add;
        private LinearLayout ll_comments;
        private LinearLayout layoutViewOnly;
        private TextView tvViewOnly;
        private ImageView ivViewOnly;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);

            ll_duet = itemView.findViewById(R.id.ll_duet);
            ll_spam = itemView.findViewById(R.id.ll_spam);
            ll_followUI = itemView.findViewById(R.id.ll_followUI);
            img_follow_live_user = itemView.findViewById(R.id.followVideo);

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
            // The sound title and sound row are hidden once, at creation. onBindViewHolder sets
            // their text and listeners but never changes their visibility.
            tv_sound_video.setVisibility(View.GONE);
            ll_sounds_video_hme.setVisibility(View.GONE);
            layoutViewOnly = itemView.findViewById(R.id.layout_view_only);
            tvViewOnly = itemView.findViewById(R.id.tv_view_only);
            ivViewOnly = itemView.findViewById(R.id.iv_view_only);

        }

        /**
         * Both receivers are replaced on every bind, and the previous instance is unregistered
         * first.
         */
        BroadcastReceiver likeReceiver;
        BroadcastReceiver followReceiver;

        /**
         * This receiver is created with the holder and is registered only while the holder is
         * attached. When the broadcast position matches, it updates the count view and the list
         * entry at the current adapter position, not a position captured at bind time.
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra("comment_count")) {
                    String comment_count = intent.getStringExtra("comment_count");
                    int int_position = intent.getExtras().getInt("position");
                    if (getAdapterPosition() == int_position) {
                        list.get(getAdapterPosition()).setCommentCount(comment_count);
                        tv_comments_count.setText(comment_count);
                    }

                }
            }
        };
    }

    /**
     * The host implements these callbacks. The adapter calls them with the position captured when
     * the row was bound, or, for hashtags, with the tapped tag text.
     */
    public interface Select {
        void likeVideo(int position);

        void comments(int position);

        void share(int position);

        void follow(String userId, int position);

        void sounds(int position, String soundId);

        void moveToProfile(int position);

        void sendGift(int position);

        void onHashTagClick(int position, String title);

        void updateViewOnly(String userId, String videoId, int position, ModelMyUploadedVideos.Detail video);
    }
}
