/*
 * Binds ModelVideoList.Detail items to feed rows inflated from list_video_home. Each row gets the
 * author name, description, hashtags, sound title, counts and poster, and every tap is passed to a
 * Select callback along with the bound position. The follow and like controls start from each
 * item's followStatus string and likeStatus flag. Each holder also listens on
 * LocalBroadcastManager in two ways. A "like" receiver is replaced on every bind. A fixed
 * "comment_count_interface" receiver is registered while the row is attached to the window and
 * unregistered when it detaches. Both act only when the broadcast's position extra equals the
 * holder's current adapter position.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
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
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelVideoList;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.List;

public class AdapterVideoHome extends RecyclerView.Adapter<AdapterVideoHome.ViewHolder> {
    Context context;
    Select select;
    List<ModelVideoList.Detail> list;
    /**
     * Read once from shared preferences under "my_id" when the adapter is built. Each row compares
     * it with the item's author id to decide whether to show the follow UI.
     */
    String userId = App.getSharedpref().getString("my_id");

    public AdapterVideoHome(Context context, List<ModelVideoList.Detail> list, Select select) {
        this.context = context;
        this.select = select;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_video_home, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // String.matches treats the item's user id as a regular expression over the whole of
        // userId, so for a plain numeric id it acts as equality. The viewer's own videos get no
        // follow controls.
        if (userId.matches(list.get(position).getUserId())) {
            holder.ll_followUI.setVisibility(View.GONE);
        } else {
            holder.ll_followUI.setVisibility(View.VISIBLE);
        }


        holder.tv_name_video_home.setText(list.get(position).getUsername());

        holder.tv_description.setText(list.get(position).getDescription());

        if (!list.get(position).getHashtagTitle().isEmpty()) {
            holder.tv_hashtags_list.setText(CommonUtils.removeLastCommaChar(list.get(position).getHashtagTitle()));
            holder.tv_hashtags_list.setVisibility(View.VISIBLE);
        } else {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        holder.tv_sound_video.setText(list.get(position).getSoundTitle());

        // The like, comment and follower counts are strings taken from the item and shown as they
        // are, with no number formatting.
        holder.tv_likes_video_home.setText(list.get(position).getLikeCount());

        holder.tv_comments_count.setText(list.get(position).getCommentCount());
        holder.tv_followers_count.setText(list.get(position).getFollowers());


        // The button starts disabled. Only status "0" shows the add icon and re-enables it, while
        // "1" or "3" show the check mark. Any other status leaves whichever icon the recycled row
        // last had.
        holder.img_follow_live_user.setEnabled(false);
        if (list.get(position).getFollowStatus().equalsIgnoreCase("0")) {

            Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
            holder.img_follow_live_user.setEnabled(true);


        } else if (list.get(position).getFollowStatus().equalsIgnoreCase("1") || list.get(position).getFollowStatus().equalsIgnoreCase("3")) {
            Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);
            holder.img_follow_live_user.setEnabled(false);
        }


        // The description is hidden or shown here; the hashtag check only hides, and relies on
        // the earlier branch to set it VISIBLE.
        if (list.get(position).getDescription().equalsIgnoreCase("")) {
            holder.tv_description.setVisibility(View.GONE);
        } else {
            holder.tv_description.setVisibility(View.VISIBLE);
        }
        if (list.get(position).getHashtagTitle().equalsIgnoreCase("")) {
            holder.tv_hashtags_list.setVisibility(View.GONE);
        }

        // A null sound title falls to the else branch and keeps the view VISIBLE. Only an exactly
        // empty title hides it.
        if (list.get(position).getSoundTitle() != null && list.get(position).getSoundTitle().equalsIgnoreCase("")) {
            holder.tv_sound_video.setVisibility(View.GONE);
        } else {
            holder.tv_sound_video.setVisibility(View.VISIBLE);
        }
        // The ic_user1 drawable is shown while Glide loads the item's image.
        Glide.with(context).load(list.get(position).getImage()).placeholder(context.getResources().getDrawable(R.drawable.ic_user1)).into(holder.img_poster);


        // Sets the liked state from the item, so a recycled row shows the item's own state.
        if (list.get(position).getLikeStatus()) {
            holder.btn_like_video.setLiked(true);
        } else {
            holder.btn_like_video.setLiked(false);
        }


        // A new listener replaces the old one on each bind, so likeVideo and unlikeVideo report
        // this bind's position after a tap flips the button.
        holder.btn_like_video.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                select.likeVideo(position);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                select.unlikeVideo(position);
            }
        });


        // The avatar area and the user name both open the author through select.user.
        holder.ll_recycler_add.setOnClickListener(view -> select.user(position));
        holder.ll_share.setOnClickListener(view -> select.share(position));
        holder.tv_name_video_home.setOnClickListener(v -> select.user(position));

        holder.ll_comments.setOnClickListener(view -> select.comments(position));
        // The sound text and the sound row both pass the item's sound id together with the
        // position.
        holder.tv_sound_video.setOnClickListener(v -> select.sounds(position, list.get(position).getSoundId()));
        holder.ll_sounds_video_hme.setOnClickListener(view -> select.sounds(position, list.get(position).getSoundId()));
        holder.tv_hashtags_list.setOnClickListener(view -> select.hashTags(position));

        holder.ll_gift.setOnClickListener(view -> select.sendGift(position));
        // This runs after the status check above and keeps the follow button enabled only for
        // status "0", so its click listener can fire for a user not yet followed.
        holder.img_follow_live_user.setEnabled(list.get(position).getFollowStatus().equalsIgnoreCase("0"));
        // The listener re-reads followStatus at click time, so it follows the item's current
        // status rather than the status at bind time.
        holder.img_follow_live_user.setOnClickListener(view -> {
            if (list.get(position).getFollowStatus().equalsIgnoreCase("0")) {

                Glide.with(context).load(R.drawable.ic_baseline_add_24).into(holder.img_follow_live_user);
                // select.follow receives the author id and position in both branches. This
                // listener never changes followStatus itself.
                select.follow(list.get(position).getUserId(), position);

                holder.img_follow_live_user.setEnabled(true);


            } else if (list.get(position).getFollowStatus().equalsIgnoreCase("1") || list.get(position).getFollowStatus().equalsIgnoreCase("3")) {
                Glide.with(context).load(R.drawable.ic_checked).into(holder.img_follow_live_user);

                select.follow(list.get(position).getUserId(), position);
                holder.img_follow_live_user.setEnabled(false);
            }


        });

        // The like receiver is kept on the holder; the previous one is unregistered before a new
        // one is registered on bind, so each holder has at most one like registration.
        if (holder.likeReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(holder.likeReceiver);
        }
        // The receiver keeps a reference to the holder rather than a fixed position and checks
        // getAdapterPosition when the broadcast arrives. It therefore still matches the right item
        // after the row moves.
        holder.likeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // toggles the like button and updates the like count for the matching item
                if (intent.getExtras() != null && holder.getAdapterPosition() == intent.getExtras().getInt("position")) {
                    // Type 1 flips the current liked state instead of setting a value, and any
                    // other type leaves the button alone. Bundle.getInt returns 0 for a missing
                    // extra, so a broadcast with no "position" targets the row at position 0.
                    if (intent.getExtras().getInt("type") == 1) {

                        if (holder.btn_like_video.isLiked()) {
                            holder.btn_like_video.setLiked(false);

                        } else {

                            holder.btn_like_video.setLiked(true);
                        }
                    }

                    // The count text is replaced for every matching broadcast, whatever its type.
                    String likeCount = intent.getExtras().getString("likeCount");
                    holder.tv_likes_video_home.setText(likeCount);

                }

            }
        };
        // Registered on the adapter's context. It stays registered after the row detaches, until
        // the next bind of this holder unregisters it.
        LocalBroadcastManager.getInstance(context).registerReceiver(holder.likeReceiver, new IntentFilter("like"));
    }

    /**
     * Because registration happens on attach and removal on detach, the comment-count receiver is
     * live only while the row is on screen.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The filter accepts only the "comment_count_interface" action, and the receiver then
        // filters further by extra and position.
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

    /**
     * Callbacks from a row to the hosting screen. Each receives the adapter position captured when
     * the row was bound.
     */
    public interface Select {

        void likeVideo(int pos);

        void unlikeVideo(int pos);

        void comments(int pos);

        void sounds(int pos, String soundID);

        void hashTags(int pos);

        void follow(String userId, int position);

        void sendGift(int pos);

        void share(int pos);

        void user(int pos);

        void addFriends(int pos);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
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
        private VideoView video_home;
        /**
         * Assigned in onBindViewHolder, so it is null until the holder's first bind.
         */
        BroadcastReceiver likeReceiver;
        /**
         * Created once per holder, so the same instance is registered in onViewAttachedToWindow
         * and unregistered in onViewDetachedFromWindow.
         */
        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Example: a broadcast with comment_count "12" and position 3 updates only the
                // holder now at adapter position 3, and every other attached holder ignores it.
                if (intent.hasExtra("comment_count")) {
                    String comment_count = intent.getStringExtra("comment_count");
                    int pos = intent.getExtras().getInt("position");
                    if (getAdapterPosition() == pos) {
                        tv_comments_count.setText(comment_count);
                    }
                }

            }
        };


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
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

        }
    }
}
