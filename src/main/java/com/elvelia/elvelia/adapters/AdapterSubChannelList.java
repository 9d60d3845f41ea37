/*
 * Binds a channel's sub-channels into rows, with two looks chosen by whether the parent channel's
 * name is empty. With a name, each row shows a follow or unfollow text button colored from the
 * channel's color strings. With an empty name, each row shows a checkbox icon instead. Every click
 * is handed to the listener set through setClickOnAdapterSubChannelList, as the row position and a
 * "1"/"0" string. That listener is called without a null check, so it must be set before the list
 * can be tapped.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ChannelsModel;

import java.util.ArrayList;

public class AdapterSubChannelList extends RecyclerView.Adapter<AdapterSubChannelList.AdapterSubChannelHolder> {
    Context context;
    /**
     * The empty list is replaced by the constructor's argument, and that list is used directly, so
     * the caller's later changes show up once the adapter is notified.
     */
    ArrayList<ChannelsModel.SubChannelModel> subChannelModelArrayList = new ArrayList<>();
    adapterSubChannelListInterface interfaceObj;
    ChannelsModel channelModel;

    public AdapterSubChannelList(Context context, ArrayList<ChannelsModel.SubChannelModel> subChannelModelArrayList, ChannelsModel channelModel) {

        this.context = context;
        this.subChannelModelArrayList = subChannelModelArrayList;
        this.channelModel = channelModel;
    }

    public void setClickOnAdapterSubChannelList(adapterSubChannelListInterface interfaceObj1) {
        this.interfaceObj = interfaceObj1;
    }

    @NonNull
    @Override
    public AdapterSubChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_sub_channel_list, parent, false);
        return new AdapterSubChannelHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterSubChannelHolder holder, int position) {
        holder.tvSubChannelName.setText(subChannelModelArrayList.get(position).getChannelName());
        // A non-empty channel name selects the button style; an empty one selects the checkbox
        // style below.
        if (!channelModel.getChannelName().isEmpty()) {
            // A sub-channel marked "1" is treated as followed, so the unfollow button is shown;
            // any other value shows the follow button.
            if (subChannelModelArrayList.get(position).getFollowed().equals("1")) {
                holder.tvFollowSubChannel.setVisibility(View.GONE);
                holder.tvUnFollowSubChannel.setVisibility(View.VISIBLE);
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // each channel color must be a valid color string such as "#FF0000". SRC_OVER
                // tints the button's background drawable with that color.
                holder.tvUnFollowSubChannel.setTextColor(Color.parseColor(channelModel.getChannelBtnTextInactive()));
                holder.tvUnFollowSubChannel.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackInactive()), PorterDuff.Mode.SRC_OVER);

            } else {
                holder.tvUnFollowSubChannel.setVisibility(View.GONE);
                holder.tvFollowSubChannel.setVisibility(View.VISIBLE);
                holder.tvFollowSubChannel.setTextColor(Color.parseColor(channelModel.getChannelBtnTextActive()));
                holder.tvFollowSubChannel.getBackground().setColorFilter(Color.parseColor(channelModel.getChannelBtnBackActive()), PorterDuff.Mode.SRC_OVER);
            }
        } else {
            holder.ivSubChannelCheckBox.setVisibility(View.VISIBLE);
            holder.ivSubChannelCheckBox.setVisibility(View.VISIBLE);
            if (subChannelModelArrayList.get(position).getFollowed().equals("1")) {
                holder.ivSubChannelCheckBox.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_checkbox_black));
            } else {
                holder.ivSubChannelCheckBox.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_uncheckbox_outline));
            }
            // The followed flag is read when the tap happens, not at bind time. The current state
            // is passed as-is: "1" when followed, otherwise "0".
            holder.ivSubChannelCheckBox.setOnClickListener(view -> {
                if (subChannelModelArrayList.get(position).getFollowed().equals("1"))
                    interfaceObj.followUnFollowSubChannel(position, "1");
                else
                    interfaceObj.followUnFollowSubChannel(position, "0");
            });
        }
        // Hides the divider under the last row only.
        if (position == subChannelModelArrayList.size() - 1)
            holder.viewSubChannelList.setVisibility(View.GONE);
        // The follow button sends "1" and the unfollow button sends "0". These listeners are set
        // in both styles, even when the buttons are not shown.
        holder.tvFollowSubChannel.setOnClickListener(view -> {
            interfaceObj.followUnFollowSubChannel(position, "1");
        });
        holder.tvUnFollowSubChannel.setOnClickListener(view -> {
            interfaceObj.followUnFollowSubChannel(position, "0");
        });
    }

    @Override
    public int getItemCount() {
        return subChannelModelArrayList.size();
    }

    public interface adapterSubChannelListInterface {
        /**
         * Takes the row position as click and a "1"/"0" string as click1.
         */
        void followUnFollowSubChannel(int click, String click1);
    }

    public class AdapterSubChannelHolder extends RecyclerView.ViewHolder {
        TextView tvSubChannelName, tvFollowSubChannel, tvUnFollowSubChannel;
        LinearLayout llFollowUnFollowCheckBox;
        ImageView ivSubChannelCheckBox;
        View viewSubChannelList;

        public AdapterSubChannelHolder(@NonNull View itemView) {
            super(itemView);
            tvSubChannelName = itemView.findViewById(R.id.tvSubChannelName);
            tvFollowSubChannel = itemView.findViewById(R.id.tvFollowSubChannel);
            tvUnFollowSubChannel = itemView.findViewById(R.id.tvUnFollowSubChannel);
            llFollowUnFollowCheckBox = itemView.findViewById(R.id.llFollowUnFollowCheckBox);
            ivSubChannelCheckBox = itemView.findViewById(R.id.ivSubChannelCheckBox);
            viewSubChannelList = itemView.findViewById(R.id.viewSubChannelList);
        }
    }
}
