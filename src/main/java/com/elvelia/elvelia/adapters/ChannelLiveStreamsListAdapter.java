/*
 * Shows a channel's live streamers. Each bind fires a one-shot Firebase read of
 * channelName_isLike/<userid>/<channel name>. For archived entries, that read stores the like flag
 * on the model when it arrives. The row itself is filled at once, so the flag is only current at
 * tap time if the read has finished by then. Archived entries show a "time ago" label built from
 * their updated time in place of the live badge. A row tap hands the entry's fields to
 * Select.clickLive. All binding runs inside a try that logs any exception.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ChannelsModel;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.ParseException;
import java.util.List;

public class ChannelLiveStreamsListAdapter extends RecyclerView.Adapter<ChannelLiveStreamsListAdapter.ViewHolder> {
    //creating variables
    Context context;

    Select select;
    List<ModelAgoraLiveUsers.Detail> list;
    ChannelsModel channelModel;
    /**
     * The user id used as the second path segment of the Firebase like lookup.
     */
    String userid;

    //create interface
    public interface Select {
        /**
         * At the call site, uid receives the entry's username, both chaName and diplayNumber
         * receive its name, and LikeStatus is the flag that the Firebase read may have set.
         */
        void clickLive(String uid, String chaName, String token, String userId, String rtmToken, String image, String FollowerCount, String FollowStatus, String LikeCount, Boolean LikeStatus, String PurchasedCoin, String diplayNumber, String userLevel, String startCount, String title, String hashtag, int position);

    }

    //crating constructor with list , model , context and interface object
    public ChannelLiveStreamsListAdapter(String userid, ChannelsModel channelModel, Context context, List<ModelAgoraLiveUsers.Detail> list, Select select) {
        this.context = context;

        this.channelModel = channelModel;
        this.list = list;
        this.select = select;
        this.userid = userid;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_channel_live_streamers_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            String s = list.get(position).getChannelName();
            // addListenerForSingleValueEvent delivers one result and then detaches, so every
            // rebind issues a new read. The result arrives after this method has returned.
            FirebaseDatabase.getInstance().getReference().child("channelName_isLike").child(userid).child(s).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // If the node is missing, the flag stays false; if it exists, its value is
                    // cast directly to Boolean.
                    Boolean isLike = false;
                    if (snapshot.exists()) {
                        isLike = (Boolean) snapshot.getValue();
                    }
                    // Only archived entries receive the flag; live entries keep their existing
                    // like status. The status is compared, ignoring case, with a localized string
                    // resource.
                    if (list.get(position).getStatus().equalsIgnoreCase(context.getString(R.string.archived))) {
                        // Nothing is redrawn after this, since the like status is not displayed;
                        // it is only read when the row is tapped.
                        list.get(position).setLikestatus(isLike);
                    }
                }

                // A failed read is ignored, and the model's like status stays as it was.
                @Override
                public void onCancelled(DatabaseError error) {

                }
            });
            //set data to the adapter
            holder.tvUsername.setTextColor(Color.parseColor(channelModel.getChannelBtnTextActive()));
            // parseColor throws on a malformed colour; the outer catch then logs it, and the rest
            // of this row is left unbound.
            holder.layoutBack.setBackgroundColor(Color.parseColor(channelModel.getChannelBtnBackActive()));
            holder.tvUsername.setText(list.get(position).getName());
            holder.tvbio.setText(list.get(position).getBio());
            // The same image is loaded into both the profile view and the category image.
            Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.rivProfile);
            Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.riv_imgCategory);

            //setting click listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every value is read from the list at tap time rather than at bind time, so
                    // the call includes the like flag if the Firebase read has completed by then.
                    select.clickLive(
                            list.get(position).getUsername(),
                            list.get(position).getName(),//displayName
                            list.get(position).getToken(),
                            list.get(position).getUserId(),
                            list.get(position).getRtmToken(),
                            list.get(position).getImage(),
                            list.get(position).getFollowerCount(),
                            list.get(position).getFollowStatus(),
                            list.get(position).getLikeCount(),
                            list.get(position).getLikestatus(),
                            list.get(position).getPurchasedCoin(),
                            list.get(position).getName(),
                            list.get(position).getUserLeval(),
                            list.get(position).getStartCount(),
                            list.get(position).getTitle(),
                            list.get(position).getHashtag(), position);

                }
            });
            // Both branches set both views, because a recycled holder may still carry the other
            // state.
            if (list.get(position).getStatus().equalsIgnoreCase(context.getString(R.string.archived))) {
                try {
                    // The updated string is converted to milliseconds and then to relative text. A
                    // ParseException only skips the label text; the visibility changes below still
                    // run.
                    holder.tvChannelUserLiveAgo.setText(CommonUtils.getTimeAgo(CommonUtils.generateMilliSecondsFromDate(list.get(position).getUpdated())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.layout_live.setVisibility(View.GONE);
                holder.tvChannelUserLiveAgo.setVisibility(View.VISIBLE);
            } else {
                holder.layout_live.setVisibility(View.VISIBLE);
                holder.tvChannelUserLiveAgo.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Other exceptions, such as from parseColor or a null status, are logged here, and the
            // row stays partly bound.
            CommonUtils.showLog("exception", "-->" + e.getMessage());
        }
    }

    //return the size of the arraylist
    @Override
    public int getItemCount() {
        return list.size();
    }

    //create viewholder class for the layout
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView riv_imgCategory;
        private ShapeableImageView rivProfile;
        private CardView cardChannelLiveUsers;
        private TextView tvUsername, tvChannelUserLiveAgo, tvbio;
        private RelativeLayout layoutBack;
        private LinearLayout layout_live;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            //inilize the data and layout item
            riv_imgCategory = itemView.findViewById(R.id.riv_imgCategory);
            rivProfile = itemView.findViewById(R.id.rivProfile);
            cardChannelLiveUsers = itemView.findViewById(R.id.cardChannelLiveUsers);
            tvUsername = itemView.findViewById(R.id.tvUsername);
            tvChannelUserLiveAgo = itemView.findViewById(R.id.tvChannelUserLiveAgo);
            layoutBack = itemView.findViewById(R.id.layout_back);
            tvbio = itemView.findViewById(R.id.tvbio);
            layout_live = itemView.findViewById(R.id.layout_live);
        }


    }
}
