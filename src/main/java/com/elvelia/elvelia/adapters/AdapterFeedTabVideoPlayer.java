/*
 * Binds GetFollowVideoPojo.Detail items into feed rows, switching between owner and viewer
 * controls and setting hashtag links, privacy label, follow icon and like state. Each tap is
 * forwarded to the host through the Select callbacks with the row's position. A scroll listener
 * added in the constructor asks the OnLoadMoreListener for another page, then sends no further
 * requests until setLoaded is called. Each holder also listens for local broadcasts: the like and
 * follow receivers are re-registered on every bind and dropped in onViewRecycled, while the
 * comment-count receiver follows attach and detach.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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

public class AdapterFeedTabVideoPlayer extends RecyclerView.Adapter<AdapterFeedTabVideoPlayer.ViewHolder> {
    Context context;
    List<GetFollowVideoPojo.Detail> list;
    private boolean loading;
    /**
     * visibleThreshold is how close, in rows, the last visible row may come to the end before a
     * new page is requested; the other two counters are refreshed on every scroll.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 2;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Id stored under "my_id", read once when the adapter is built and compared with each row's
     * owner in onBindViewHolder.
     */
    String userId = App.getSharedpref().getString("my_id");
    Select select;
    boolean isFromFollowing = false;

    public AdapterFeedTabVideoPlayer(Context context, List<GetFollowVideoPojo.Detail> list, Select select, RecyclerView recyclerView) {
        super();
        this.context = context;
        this.list = list;
        this.select = select;
        // The cast requires the RecyclerView to already have a LinearLayoutManager, which the
        // listener reads on every scroll.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Requests fire only when the item count is a multiple of 10. For example, 20
                // items with last visible position 18 gives 20 <= 18 + 2, so onLoadMore runs,
                // while 23 items never trigger a request.
                if (totalItemCount % 10==0){
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // loading is set even when no listener is registered, and only setLoaded
                        // clears it, so each page triggers at most one request.
                        loading = true;
                    }
                }

            }
        });
    }
    @NonNull
    @Override
    public AdapterFeedTabVideoPlayer.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_video_feed_single, parent, false);
        AdapterFeedTabVideoPlayer.ViewHolder vh = new AdapterFeedTabVideoPlayer.ViewHolder(v);
        return vh;
    }



    @Override
    public void onBindViewHolder(@NonNull AdapterFeedTabVideoPlayer.ViewHolder holder, int position) {

        // The flags arrive as strings, and only "0" hides the comments button; any other value
        // shows it.
        if (list.get(position).getAllowComment().equalsIgnoreCase("0")) {
            holder.ll_comments.setVisibility(View.GONE);
        } else {
            holder.ll_comments.setVisibility(View.VISIBLE);
        }

        // The downloads flag controls the share button in the same way.
        if (list.get(position).getAllowDownloads().equalsIgnoreCase("0")) {
            holder.ll_share.setVisibility(View.GONE);
        } else {
            holder.ll_share.setVisibility(View.VISIBLE);
        }
        // matches treats the row's user id as a regular expression that must cover all of userId.
        // When they agree, the row is the current user's own, so follow, gift, duet and report are
        // hidden and the view-only privacy control is shown.
        if (userId.matches(list.get(position).getUserId())) {
            holder.ll_followUI.setVisibility(View.GONE);
            holder.ll_gift.setVisibility(View.GONE);
            holder.ll_duet.setVisibility(View.GONE);
            holder.ll_spam.setVisibility(View.GONE);
            holder.layoutViewOnly.setVisibility(View.VISIBLE);
        } else {
            holder.ll_followUI.setVisibility(View.VISIBLE);
            holder.ll_gift.setVisibility(View.VISIBLE);
            holder.ll_duet.setVisibility(View.VISIBLE);
            holder.ll_spam.setVisibility(View.VISIBLE);
            holder.layoutViewOnly.setVisibility(View.GONE);
        }
        holder.ll_duet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listeners built in this method capture the bind-time position and read list
                // at that index when clicked.
                select.duet(list.get(position).getVideoPath(), position);
            }
        });

        // Each bind replaces the holder's previous receiver, so one holder keeps a single live
        // receiver for the action.
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        }
        holder.likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver acts only when the broadcast's "position" extra equals this
                // holder's current adapter position; a missing extra reads as 0.
                if (intent.getExtras() != null) {
                    String like_count = intent.getExtras().getString("like_count");
                    if (holder.getAdapterPosition() == intent.getExtras().getInt("position")) {

                        // Type 1 flips the heart without touching the item, while the count text
                        // is replaced for any type.
                        if (intent.getExtras().getInt("type") == 1) {
                            if (holder.btn_like_video.isLiked()) {
                                holder.btn_like_video.setLiked(false);
                            } else {
                                holder.btn_like_video.setLiked(true);
                            }

                        }


                        holder.tv_likes_video_home.setText(like_count);
                    }
                }
            }
        };
        // Registered with the app-local broadcast manager for the "type_liked" action, so only
        // senders in this process reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("type_liked"));


        // Falls back to the username when the display name is empty.
        if (list.get(position).getName().equalsIgnoreCase("")) {
            holder.tv_name_video_home.setText(list.get(position).getUsername());
        } else {
            holder.tv_name_video_home.setText(list.get(position).getName());
        }
        holder.tv_description.setText(list.get(position).getDescription());

        if (!list.get(position).getHashtagTitle().isEmpty()) {

            // This plain text is overwritten by the spanned version after the hashtag loop, so
            // only the visibility set here lasts.
            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        String t = CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle());
        SpannableString mystring = new SpannableString(t);

        // Each run of letters, digits, underscores or hyphens after a '#' becomes white and
        // clickable. For "#fun,#dance" the spans cover "#fun" and "#dance", and the tag passed to
        // onHashTagClick keeps its '#'.
        Pattern pattern = Pattern.compile("#([A-Za-z0-9_-]+)");
        Matcher m = pattern.matcher(mystring);
        while (m.find()) {
            mystring.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)),
                    m.start(), m.end(), 0);
            String tag = m.group(0);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    select.onHashTagClick(position, tag);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Drops the link underline so the tags look like plain colored text.
                    ds.setUnderlineText(false);
                }
            };


            mystring.setSpan(clickableSpan, m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        holder.tv_hashtags_list.setText(mystring);
        // LinkMovementMethod is what lets the ClickableSpans receive taps.
        holder.tv_hashtags_list.setMovementMethod(LinkMovementMethod.getInstance());



        holder.tv_sound_video.setText(list.get(position).getSoundTitle());
        // Counts are shown as the raw strings the item holds, with no formatting.
        holder.tv_likes_video_home.setText(list.get(position).getLikeCount());
        holder.tv_comments_count.setText(list.get(position).getCommentCount());

        holder.tv_followers_count.setText(list.get(position).getFollowers());



        holder.tv_sound_video.setSelected(true);
        int viewOnly = 0;
        String tvViewOnly = "";
        // Codes "1", "2" and "3" all use the unlocked icon with different labels, and "0" uses the
        // locked icon with the public label. Any other value leaves resource 0 and an empty label,
        // which clears the icon.
        switch (list.get(position).getViewVideo()) {
            case "1":
                viewOnly = R.drawable.ic_unlock_new_black;
                tvViewOnly = context.getString(R.string.private_video);
                break;
            case "2":
                viewOnly = R.drawable.ic_unlock_new_black;
                tvViewOnly = context.getString(R.string.exclusive_content);
                break;
            case "3":
                viewOnly = R.drawable.ic_unlock_new_black;
                tvViewOnly = context.getString(R.string.early_releases);

                break;
            case "0":
                viewOnly = R.drawable.ic_lock_new_black;
                tvViewOnly = context.getString(R.string.public_post);

                break;
        }
        holder.tvViewOnly.setText(tvViewOnly);
        holder.ivViewOnly.setImageResource(viewOnly);

        // Statuses "1" and "3" show the check mark and "0" shows the add icon. Other values load
        // nothing, so the icon keeps whatever this holder last showed until a follow broadcast
        // arrives.
        switch (list.get(position).getFollowStatus()){
            case "1":
            case "3":
                Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                break;
            case "0":
                Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
                break;

        }
        // The hashtag check only hides; the hashtag view was already set visible or
        // gone above from getHashtagTitle, and this checks getHashtag instead.
        if (list.get(position).getDescription().equalsIgnoreCase("")) {
            holder.tv_description.setVisibility(View.GONE);
        } else {
            holder.tv_description.setVisibility(View.VISIBLE);
        }

        if (list.get(position).getHashtag().equalsIgnoreCase("")) {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        // The poster is the item's image, with the user placeholder shown while it loads.
        Glide.with(context).load(list.get(position).getImage())
                .placeholder(context.getDrawable(R.drawable.ic_user1))
                .into(holder.img_poster);

        // Liked state is set from the item on every bind.
        if (list.get(position).getLikeStatus()) {
            holder.btn_like_video.setLiked(true);
        } else {
            holder.btn_like_video.setLiked(false);
        }
        // Like and unlike both call likeVideo with the same position, so the host works out the
        // direction from its own state.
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
            public void onClick(View v) {
                select.share(position);
            }
        });
        holder.ll_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.comments(position);
            }
        });
        holder.tv_sound_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound title and the sound row share this handler, though the constructor
                // hides both.
                select.sounds(position, list.get(position).getSoundId());
            }
        });
        holder.ll_sounds_video_hme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.sounds(position, list.get(position).getSoundId());
            }
        });
        holder.ll_recycler_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the row area and the poster open the owner's profile.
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
            public void onClick(View v) {
                select.sendGift(position);
            }
        });

        holder.img_follow_live_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the owner's id. The icon itself changes only through the
                // "followimagebroadcast" receiver or the next bind.
                select.follow(list.get(position).getUserId(), position);
            }
        });

        holder.ll_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more action gets the owner id, video id and content type along with the
                // position, so the host needs no lookup.
                select.more(list.get(position).getUserId(),
                        list.get(position).getId(),
                        list.get(position).getContent_type(),
                        position);
            }
        });

        holder.layoutViewOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only on the current user's own rows, where layoutViewOnly is visible;
                // the whole item is passed along as well.
                select.updateViewOnly(list.get(position).getUserId(), list.get(position).getId(), position, list.get(position));
            }
        });



        // Another receiver registered per bind; it updates the follow icon only on the rows of the
        // user the broadcast names ("otherId").
        if (holder.followReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
        }
        holder.followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses the holder's current position rather than the bind-time one, so a moved row
                // reads the right item and a removed row returns at NO_POSITION.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION || !list.get(at).getUserId().equals(intent.getStringExtra("otherId")))
                    return;
                // image_bool set to true shows the check mark, and a false or missing value shows
                // the add icon.
                boolean followimage = intent.getBooleanExtra("image_bool", false);
                if (followimage) {
                    Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
                } else {
                    Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
                }

            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.followReceiver, new IntentFilter("followimagebroadcast"));



    }

    @Override
    public void onViewAttachedToWindow(@NonNull AdapterFeedTabVideoPlayer.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Registered on attach and removed on detach, so rows that are off screen receive no
        // comment-count updates.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.broadcastReceiver, new IntentFilter("comment_count_interface"));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AdapterFeedTabVideoPlayer.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.broadcastReceiver);
    }

    @Override
    public void onViewRecycled(@NonNull AdapterFeedTabVideoPlayer.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Nulling the fields after unregistering keeps the next bind from unregistering them a
        // second time.
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
            holder.likeReceiver = null;
        }
        if (holder.followReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.followReceiver);
            holder.followReceiver = null;
        }
    }

    @Override

    public int getItemCount() {
        return list.size();

    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id names a slot, not a video.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the pool only hands a recycled holder back to the
        // same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView ivImage;
        private LinearLayout ll_duet, ll_comments, ll_share, ll_likes_video, ll_sounds_video_hme, ll_recycler_add;
        private ImageView ivViewOnly;
        private VideoView video_home;
        private TextView tv_name_video_home, tv_description, tv_sound_video, tv_hashtags_list, tv_likes_video_home, tv_comments_count,tvViewOnly;
        private ShapeableImageView img_poster;
        private LinearLayout ll_followUI, ll_spam, ll_gift,layoutViewOnly;
        private TextView tv_followers_count;
        private ImageView img_follow_live_user;
        private LikeButton btn_like_video;
        BroadcastReceiver likeReceiver, followReceiver;

        /**
         * Ignores broadcasts without "comment_count" and updates the count only when the
         * broadcast's "position" matches this holder's current position.
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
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
            ivImage = itemView.findViewById(R.id.ivImage);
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
            // The sound views start hidden and onBindViewHolder never shows them, although it
            // still sets their text and click handlers.
            tv_sound_video.setVisibility(View.GONE);
            ll_sounds_video_hme.setVisibility(View.GONE);
            layoutViewOnly = itemView.findViewById(R.id.layout_view_only);
            tvViewOnly = itemView.findViewById(R.id.tv_view_only);
            ivViewOnly = itemView.findViewById(R.id.iv_view_only);
        }
    }

    /**
     * Host callbacks that receive each row action with its bind-time position; the adapter changes
     * no item fields itself.
     */
    public interface Select {
        void likeVideo(int position);

        void share(int position);

        void duet(String videoPath, int position);

        void comments(int position);

        void onHashTagClick(int position, String hashtag);

        void sounds(int position, String soundId);

        void moveToProfile(int position);

        void sendGift(int position);

        void follow(String userId, int position);

        void more(String userId, String video_id,
                  String content_type, int position);

        void updateViewOnly(String userId, String id, int position, GetFollowVideoPojo.Detail detail);
    }

    /**
     * Replaces the contents of the adapter's own list object instead of swapping the reference,
     * then rebinds every row.
     */
    public void refreshVideos(List<GetFollowVideoPojo.Detail> detailList) {
        list.clear();
        list.addAll(detailList);
        notifyDataSetChanged();

    }
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * Must be called once a requested page has been handled, because until then the scroll
     * listener sends no further load-more requests.
     */
    public void setLoaded() {
        loading = false;
    }
}
