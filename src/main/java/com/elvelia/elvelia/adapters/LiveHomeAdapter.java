/*
 * Shows live streams in a RecyclerView, one list_live row per ModelAgoraLiveUsers.Detail with its
 * image, elapsed time, title and hashtag, and reports a tapped stream's channel name and token
 * through Select.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelAgoraLiveUsers;

import java.util.List;

public class LiveHomeAdapter extends RecyclerView.Adapter<LiveHomeAdapter.ViewHolder> {
    Context context;
    List<ModelAgoraLiveUsers.Detail> list;
    Select select;

    public LiveHomeAdapter(Context context, List<ModelAgoraLiveUsers.Detail> list,Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public LiveHomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context instead of the parent's, but still passes the parent
        // so that layout params are generated.
        View view= LayoutInflater.from(context).inflate(R.layout.list_live,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveHomeAdapter.ViewHolder holder, int position) {

        // Any value other than "just now" (ignoring case) gets the ago string appended directly,
        // e.g. "5 min" followed by the ago text; "just now" is shown as it is.
        if(!list.get(position).getCreated().equalsIgnoreCase("just now"))
            holder.tv_live_time_ago.setText(list.get(position).getCreated() + context.getString(R.string.ago));
        else
            holder.tv_live_time_ago.setText(list.get(position).getCreated());

        // Hidden on every bind, so this image never shows in this list.
        holder.cv_categorysmallImage.setVisibility(View.GONE);

        // Falls back to the username when the title is null or empty.
        if(list.get(position).getTitle() != null && !list.get(position).getTitle().isEmpty())
            holder.tv_categoryName.setText(list.get(position).getTitle());
        else
            holder.tv_categoryName.setText(list.get(position).getUsername());

        // The hashtag goes into the view named for likes; the GONE branch matters because holders
        // are recycled.
        if(list.get(position).getHashtag() != null && !list.get(position).getHashtag().isEmpty()) {
            holder.tv_likeCount.setVisibility(View.VISIBLE);
            holder.tv_likeCount.setText(list.get(position).getHashtag());
        } else
            holder.tv_likeCount.setVisibility(View.GONE);

        // The placeholder shows until Glide finishes loading the stream image.
        Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.placeholder).into(holder.rv_imgCategory);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time, so the tap is reported for the wrong
                // row if the list shifts without a rebind.
                select.clickLive(list.get(position).getChannelName(), list.get(position).getToken(),position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView cv_categorysmallImage;
        private TextView tv_live_time_ago;
        private ShapeableImageView rv_imgCategory;
        private TextView tv_likeCount;
        private TextView tv_categoryName;
        public ViewHolder(View itemView) {
            super(itemView);

            cv_categorysmallImage=itemView.findViewById(R.id.cv_categorysmallImage);
            tv_live_time_ago=itemView.findViewById(R.id.tv_live_time_ago);
            rv_imgCategory=itemView.findViewById(R.id.rv_imgCategory);
            tv_categoryName=itemView.findViewById(R.id.tv_categoryName);
            tv_likeCount=itemView.findViewById(R.id.tv_likeCount);
        }
    }

    public interface Select {
        void clickLive(String channelName, String token, int position);
    }
}
