/*
 * Shows a list of channels as tappable rows. Each row loads the channel's profile image into two
 * views, shows its name in the channel's active text colour and tints the row background with its
 * active background colour. A tap on the thumbnail is passed to the interface given to the
 * constructor, with the position and the model at that position.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ChannelsModel;

import java.util.List;

public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelListAdapterViewHolder> {
    //creating variables
    Context context;
    /**
     * The caller's list is kept as it is, not copied; getItemCount and every bind read it
     * directly, so the caller must notify the adapter after changing it.
     */
    List<ChannelsModel> channelArrayList;
    //interface object creation
    public channelAdapterInterface interObj;
    //interface creation
    public interface channelAdapterInterface
    {
        /**
         * Called from the thumbnail click with the position that was captured when the row was
         * bound, together with the model at that index.
         */
        void getChannelDetail(int position, ChannelsModel channelsModel);
    }

    //crating constructor with arraylist , context and interface object
    public ChannelListAdapter(Context context, List<ChannelsModel> channelArrayList, channelAdapterInterface interObj) {
        this.context = context;
        this.channelArrayList = channelArrayList;
        this.interObj = interObj;
    }

    @NonNull
    @Override
    public ChannelListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //created view and inflate custom layout which have list

        View view = LayoutInflater.from(context).inflate(R.layout.list_channels,parent,false);
        return new ChannelListAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelListAdapterViewHolder holder, final int position) {

        //set data to the layout
        Glide.with(context).load(channelArrayList.get(position).getChannelProfileImg()).placeholder(R.drawable.placeholder).into(holder.iv_thumbnail);
        // The same image URL is loaded into both the thumbnail and the rounded profile view; the
        // placeholder shows while Glide is loading.
        Glide.with(context).load(channelArrayList.get(position).getChannelProfileImg()).placeholder(R.drawable.placeholder).into(holder.rivProfile);
        holder.tvUsername.setText(channelArrayList.get(position).getChannelName());
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else; nothing catches it here, so a malformed
        // colour in the model fails the bind.
        holder.tvUsername.setTextColor(Color.parseColor(channelArrayList.get(position).getChannelBtnTextActive()));
        // SRC_OVER draws the parsed colour on top of the background drawable, so an opaque colour
        // fully covers the drawable's own colour.
        holder.llLive.getBackground().setColorFilter(Color.parseColor(channelArrayList.get(position).getChannelBtnBackActive()), PorterDuff.Mode.SRC_OVER);
        holder.iv_thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time; it is not read again from the
                // holder when the tap happens.
                interObj.getChannelDetail(position, channelArrayList.get(position));
            }
        });

    }
    //return size of the array
    @Override
    public int getItemCount() {
        return channelArrayList.size();     }

    //create viewholder class for the layout
    public class ChannelListAdapterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout llLive;
        ImageView iv_thumbnail;
        ShapeableImageView rivProfile;
        TextView tvUsername;

        public ChannelListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            //inilize the view from the layout
            llLive = itemView.findViewById(R.id.layout);
            iv_thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            rivProfile = itemView.findViewById(R.id.rivProfile);
            tvUsername = itemView.findViewById(R.id.tvUsername);

        }

    }

    @Override
    public long getItemId(int position) {
        // The item id is the position, so ids follow the slot in the list rather than the channel
        // in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position reports its own view type, so RecyclerView only reuses a holder for the
        // same position.
        return position;
    }

}
