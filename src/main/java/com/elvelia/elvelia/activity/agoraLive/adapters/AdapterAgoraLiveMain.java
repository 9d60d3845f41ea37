/*
 * Turns a list of live and archived stream entries into cards for a RecyclerView and passes taps
 * to a Select callback. Each bind reads one ModelAgoraLiveUsers.Detail and fills the text and
 * images. It then shows either the live or the archived layout, chosen by comparing the item's
 * status with the archived string resource. Each bind also starts a one-time Firebase read under
 * channelName_isLike/userid/channelName and stores the result as the item's like status. The click
 * handler later reads that status and passes it through Select.clickLive. The adapter keeps the
 * caller's list by reference and does not copy it.
 */
package com.elvelia.elvelia.activity.agoraLive.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.ParseException;
import java.util.List;

public class AdapterAgoraLiveMain extends RecyclerView.Adapter<AdapterAgoraLiveMain.ViewHolder> {

    Context context;
    Select select;
    List<ModelAgoraLiveUsers.Detail> list;
    /**
     * Used only as the per-user path segment in the Firebase like lookup.
     */
    String userid;
    public AdapterAgoraLiveMain(String userid, Context context, List<ModelAgoraLiveUsers.Detail> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
        this.userid = userid;
    }

    @NonNull
    @Override
    public AdapterAgoraLiveMain.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_live, parent, false);
        return new AdapterAgoraLiveMain.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterAgoraLiveMain.ViewHolder holder, final int position) {

        // Created holds preformatted relative text: text containing "just" is shown as is, and
        // anything else gets " ago" appended, so "5 min" becomes "5 min ago".
        String liveAgo;
        if (list.get(position).getCreated().contains("just")){
            liveAgo = list.get(position).getCreated();
        }
        else{
            liveAgo = list.get(position).getCreated()+" ago";
        }

        holder.tv_live_time_ago.setText(liveAgo);

        try {
            String userName = list.get(position).getChannelName();
            final ModelAgoraLiveUsers.Detail item = list.get(position);
            // A single-value read fires once and asynchronously, possibly after this holder shows
            // another row. It writes only to the captured item, never to the holder, so no view
            // changes when it completes.
            FirebaseDatabase.getInstance().getReference()
                    .child("channelName_isLike")
                    .child(userid).child(userName)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            // A missing node means not liked. An existing node is cast straight to
                            // Boolean, so the stored value must be a boolean.
                            Boolean like = false;
                            if (snapshot.exists()) {
                                like = (Boolean) snapshot.getValue();

                            }
                            // Archived items keep their existing like status; only items that are
                            // not archived take the value read from Firebase.
                            if (!item.getStatus().equalsIgnoreCase(context.getString(R.string.archived))) {
                                item.setLikestatus(like);
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

            // Falls back to the username when the display name is empty; for example, name "" with
            // username "sam" shows "sam". A non-empty title replaces this header text further
            // down.
            String name = list.get(position).getName().equalsIgnoreCase("")?list
                            .get(position).getUsername():list.get(position).getName();
            holder.tv_categoryName.setText(name);
            holder.tv_likeCount.setText(list.get(position).getLikeCount());
            holder.tvUsername.setText(list.get(position).getName());
            // Both visibility states are set because recycled holders keep the previous row's
            // visibility.
            if(!list.get(position).getTitle().isEmpty()) {
                holder.tvbio.setVisibility(View.VISIBLE);
                holder.tvbio.setText(list.get(position).getTitle());
            } else
                holder.tvbio.setVisibility(View.GONE);

            // A null hashtag title clears the text so a recycled view doesn't show the previous
            // row's hashtag.
            if(list.get(position).getHashtagTitle() != null)
            holder.tv_live_hashtag.setText(list.get(position).getHashtagTitle());
            else
            holder.tv_live_hashtag.setText("");

            // Selecting the TextView is what lets a marquee-ellipsized text scroll.
            holder.tv_live_hashtag.setSelected(true);
            // The same image URL feeds both the avatar and the category picture, with the
            // placeholder shown until loading finishes.
            Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.rivProfile);

            Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.rv_imgCategory);

            // The title takes precedence over the name/username chosen above for the header.
            if (!list.get(position).getTitle().isEmpty()) {
                holder.tv_categoryName.setText(list.get(position).getTitle());
            }

            // The hashtag is displayed in the followers-count view and hidden when empty.
            if (!list.get(position).getHashtag().isEmpty()) {
                holder.tv_followersCount.setVisibility(View.VISIBLE);
                holder.tv_followersCount.setText(list.get(position).getHashtag());
            } else {
                holder.tv_followersCount.setVisibility(View.GONE);
            }

            // Only a non-empty viewer count is written to this view.
            if (!TextUtils.isEmpty(list.get(position).getViewersCount())) {
                holder.tv_viewers_count.setText(list.get(position).getViewersCount());
            }

            // Archived entries hide the live badge and viewer row and show a play icon plus the
            // recorded duration instead.
            if (list.get(position).getStatus().equalsIgnoreCase(context.getString(R.string.archived))) {
                holder.layout_live.setVisibility(View.GONE);
                holder.ivPlayVideo.setVisibility(View.VISIBLE);
                holder.tvUserLiveAgo.setVisibility(View.VISIBLE);
                holder.llLiveUserView.setVisibility(View.GONE);
                // For a stream with liveDuration "90", the value passed on is 90000 ms; other
                // content such as "90000" goes through unchanged. A non-numeric duration throws
                // NumberFormatException, which this catch does not handle, so the outer catch ends
                // the bind early.
                try{
                    // generateMilliSecondsFromDate is the call that can throw the ParseException
                    // caught below.
                    Log.e("LiveAgo---> ", list.get(position).getUpdated()+"---->"+CommonUtils.getTimeAgo(CommonUtils.generateMilliSecondsFromDate(list.get(position).getUpdated())));
                    // Stream durations are stored in seconds, other content in milliseconds
                    if(list.get(position).getContent_type().equalsIgnoreCase("stream"))
                        holder.tvUserLiveAgo.setText(CommonUtils.convertMillisToMinutes(Long.parseLong(list.get(position).getLiveDuration())*1000));
                    else
                    holder.tvUserLiveAgo.setText(CommonUtils.convertMillisToMinutes(Long.parseLong(list.get(position).getLiveDuration())));
                }
                catch (ParseException e){
                    e.printStackTrace();
                }
            } else {
                // Live entries show the live badge and viewer row and hide the play icon, archived
                // layout and duration.
                holder.layout_live.setVisibility(View.VISIBLE);
                holder.ivPlayVideo.setVisibility(View.GONE);
                holder.llLiveUserView.setVisibility(View.VISIBLE);
                holder.layout_archived.setVisibility(View.GONE);
                holder.tvUserLiveAgo.setVisibility(View.GONE);
            }

            // The top gradient is hidden only when there is no hashtag title and the live layout
            // is not visible, which happens only for archived entries.
            if((list.get(position).getHashtagTitle() == null || list.get(position).getHashtagTitle().isEmpty()) && holder.layout_live.getVisibility() != View.VISIBLE){
                holder.frameTopGradient.setVisibility(View.GONE);

            }else{
                holder.frameTopGradient.setVisibility(View.VISIBLE);
            }

            holder.tv_views_count.setText(String.valueOf(list.get(position).getViewersCount()));
            // The listener keeps the position from bind time and reads the list again at click
            // time. The like status it sends is whatever the Firebase read has stored by that
            // moment.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("AdapterAgoraLiveMain:-", "Clicked! ");

                    select.clickLive(position, list.get(position).getId(), list.get(position).getUsername(), list.get(position).getName(), list.get(position).getToken(), list.get(position).getUserId(), list.get(position).getRtmToken(), list.get(position).getImage(), list.get(position).getFollowerCount(), list.get(position).getFollowStatus(), list.get(position).getLikeCount(), list.get(position).getLikestatus(), list.get(position).getPurchasedCoin(), list.get(position).getName(),list.get(position).getUserLeval(),list.get(position).getStartCount(),list.get(position).getTitle(),list.get(position).getHashtag());
                }
            });
        } catch (Exception ignored) {
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up every child view once per inflation so binds don't repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView rv_imgCategory;
        private TextView tv_likeCount, tv_categoryName, tv_live_hashtag, tv_followersCount, tv_viewers_count,tvUserLiveAgo,
                tvUsername,tvbio ,tv_views_count,tv_live_time_ago;

        private ShapeableImageView rivProfile;
        private LinearLayout layout_archived, layout_live,llLiveUserView;
        ImageView ivPlayVideo;
        FrameLayout  frameTopGradient;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPlayVideo = itemView.findViewById(R.id.ivPlayVideo);
            frameTopGradient = itemView.findViewById(R.id.frameTopGradient);
            tv_live_time_ago = itemView.findViewById(R.id.tv_live_time_ago);
            rv_imgCategory = itemView.findViewById(R.id.rv_imgCategory);
            rivProfile = itemView.findViewById(R.id.rivProfile);
            tv_likeCount = itemView.findViewById(R.id.tv_likeCount);
            tv_categoryName = itemView.findViewById(R.id.tv_categoryName);
            tv_live_hashtag = itemView.findViewById(R.id.tv_live_hashtag);
            tv_followersCount = itemView.findViewById(R.id.tv_followersCount);
            tv_viewers_count = itemView.findViewById(R.id.tv_viewers_count);
            tvUsername = itemView.findViewById(R.id.tvUsername);
            tvUserLiveAgo = itemView.findViewById(R.id.tvUserLiveAgo);
            tvbio = itemView.findViewById(R.id.tvbio);
            tv_views_count = itemView.findViewById(R.id.tv_views_count);

            layout_live = itemView.findViewById(R.id.layout_live);
            layout_archived = itemView.findViewById(R.id.layout_archived);
            llLiveUserView = itemView.findViewById(R.id.llLiveUserView);

        }
    }

    /**
     * Receives all fields of a tapped card. The item's name is sent twice, as both name and
     * displayName.
     */
    public interface Select {
        public void clickLive(int position, String s, String username, String name, String token, String user_id, String rtm_token_join, String image, String followerCount, String followStatus, String likeCount, Boolean likestatus, String purchasedCoin, String displayName,String userLevel,String startCount, String title,String hashtag);
    }
}
