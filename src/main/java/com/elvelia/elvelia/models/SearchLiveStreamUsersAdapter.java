/*
 * Binds live-stream search results into list_live rows and passes a tapped row's fields to a
 * Select callback. Each bind formats the relative time and fills the name, title, hashtag and
 * viewer views. It loads one image into two views with Glide. It also starts a one-time Firebase
 * read under channelName_isLike/userid/channelName, whose result is written back into the list
 * item as its like status. The click handler reads the item only when tapped, so it sends that
 * like status only if the read has already returned. Any exception thrown inside the try block is
 * swallowed, leaving the row partly filled.
 */
package com.elvelia.elvelia.models;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.List;

public class SearchLiveStreamUsersAdapter extends RecyclerView.Adapter<SearchLiveStreamUsersAdapter.ViewHolder> {

    Context context;
    List<SearchAllPojo.Details.SearchLiveStreamUsersModel> list;
    Select select;
    String userid;
    /**
     * The adapter passes getName() as both name and displayname, so displayname never gets the
     * username fallback shown on screen.
     */
    public interface Select{
        void clickLive(String id, String username, String name, String token, String userId, String rtmToken, String image, String followerCount, String followStatus, String likeCount, Boolean likeStatus, String purchasedCoin, String displayname, String userlevel, String startCount, String title, String hashtag);
    }

    /**
     * userid is the key segment read under channelName_isLike. The list is kept by reference, so
     * getItemCount and clicks see changes made to it elsewhere, and the like-status write-back
     * changes the caller's items.
     */
    public SearchLiveStreamUsersAdapter(String userid,Context context, List<SearchAllPojo.Details.SearchLiveStreamUsersModel> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
        this.userid = userid;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_live,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchLiveStreamUsersAdapter.ViewHolder holder, int position) {

        // Values containing "just" are shown as they are, and anything else gets " ago" appended,
        // so "5 min" becomes "5 min ago". getCreated() must be non-null here, because this step
        // runs before the try block.
        String timeago="";
        if(list.get(position).getCreated().contains("just"))
        {
            timeago=list.get(position).getCreated();
        }
        else
            timeago=list.get(position).getCreated()+" ago";
        holder.tv_live_time_ago.setText(timeago);

        try {


            String channelName= list.get(position).getChannelName();

            // The listener fires once and later, and only updates the item's likeStatus, never a
            // view. The position it uses is the one captured at bind time.
            FirebaseDatabase.getInstance().getReference().child("channelName_isLike").child(userid).child(channelName).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    Boolean aBoolean =false;
                    // A missing node leaves the status false.
                    if(snapshot.exists())
                    {
                        aBoolean = (Boolean) snapshot.getValue();
                    }
                    list.get(position).setLikeStatus(aBoolean);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            // equalsIgnoreCase("") matches only the empty string, so an empty name falls back to
            // username.
            String displayName = "";
            if(list.get(position).getName().equalsIgnoreCase("")){
                displayName = list.get(position).getUsername();
            }else{
                displayName = list.get(position).getName();
            }


            // This text is replaced below when the title is non-empty. The view therefore shows
            // the title, or else the display name.
            holder.tv_categoryName.setText(displayName);
            holder.tv_likeCount.setText(list.get(position).getLikeCount());
            // Gets the raw name even when it is empty, without the username fallback.
            holder.tvUsername.setText(list.get(position).getName());
            // Only null hides the bio, so an empty title keeps the view visible with blank text.
            if( list.get(position).getTitle()!=null)
            {
                holder.tvbio.setVisibility(View.VISIBLE);
                holder.tvbio.setText(list.get(position).getTitle());
            }

            else
            {
                holder.tvbio.setVisibility(View.GONE);
            }



            // With a null hashtag this view is not set, so it keeps whatever text it already held.
            if(list.get(position).getHashtag()!=null)
            {
                holder.tv_live_hashtag.setText(list.get(position).getHashtag());
            }
            // The same image URL goes into both the profile and the category image, each with the
            // placeholder shown while loading.
            Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.rivProfile);
            Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.rv_imgCategory);



            if (!TextUtils.isEmpty(list.get(position).getTitle())){
                holder.tv_categoryName.setText(list.get(position).getTitle());
            }

            // The hashtag is shown in the followers-count view, which is hidden when the hashtag
            // is null or empty.
            if (!TextUtils.isEmpty(list.get(position).getHashtag())) {
                holder.tv_followersCount.setVisibility(View.VISIBLE);
                holder.tv_followersCount.setText(list.get(position).getHashtag());
            } else {
                holder.tv_followersCount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(list.get(position).getViewersCount())) {
                holder.tv_viewers_count.setText(list.get(position).getViewersCount());
            }



            // Always set: String.valueOf turns a null count into the text "null", unlike the
            // guarded view above.
            holder.tv_views_count.setText(String.valueOf(list.get(position).getViewersCount()));

            // The item is read at click time, so likeStatus reflects the Firebase callback only if
            // it has already run.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e( "SearchLiveStreamUsersAdapter:-", "Clicked! ");
                    select.clickLive(
                            list.get(position).getId(),
                            list.get(position).getUsername(),
                            list.get(position).getName(),
                            list.get(position).getToken(),
                            list.get(position).getUserId(),
                            list.get(position).getRtmToken(),
                            list.get(position).getImage(),
                            list.get(position).getFollowerCount(),
                            list.get(position).getFollowStatus(),
                            list.get(position).getLikeCount(),
                            list.get(position).getLikeStatus(),
                            list.get(position).getPurchasedCoin(),
                            list.get(position).getName(),
                            list.get(position).getUserLeval(),
                            list.get(position).getStartCount(),
                            list.get(position).getTitle(),
                            list.get(position).getHashtag()
                    );
                }
            });

        }
        catch (Exception e)
        {

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_live_time_ago,tv_live_hashtag,tv_likeCount, tv_categoryName, tv_followersCount, tv_viewers_count, tvUsername, tvbio, tv_views_count;
        RoundedImageView rv_imgCategory;
        private ShapeableImageView rivProfile;


        public ViewHolder(View itemView) {
            super(itemView);

            tv_live_time_ago=itemView.findViewById(R.id.tv_live_time_ago);
            rv_imgCategory=itemView.findViewById(R.id.rv_imgCategory);
            rivProfile=itemView.findViewById(R.id.rivProfile);//dp
            tv_likeCount=itemView.findViewById(R.id.tv_likeCount);
            tv_categoryName=itemView.findViewById(R.id.tv_categoryName);
            tv_live_hashtag=itemView.findViewById(R.id.tv_live_hashtag);
            tv_followersCount=itemView.findViewById(R.id.tv_followersCount);
            tv_viewers_count=itemView.findViewById(R.id.tv_viewers_count);
            tvUsername=itemView.findViewById(R.id.tvUsername);//name
            tvbio=itemView.findViewById(R.id.tvbio);//title
            tv_views_count=itemView.findViewById(R.id.tv_views_count);
        }
    }
}
