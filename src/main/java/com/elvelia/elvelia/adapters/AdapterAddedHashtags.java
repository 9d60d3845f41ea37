/*
 * Shows each added hashtag string as a row with a delete cross. The adapter never changes its list
 * itself. A tap on the cross only reports the row's current position to Select, and the caller
 * decides how the list changes and how the adapter is refreshed. The constructor's flag chooses
 * the text colour for every row.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;

import java.util.List;

/**
 * The hashtags added to a post or a live, in a row; the cross of a tag asks Select to delete it.
 * lightBackground gives dark text (the post screen); otherwise the text is white (over the camera).
 */
public class AdapterAddedHashtags extends RecyclerView.Adapter<AdapterAddedHashtags.HashtagHolder> {
    Context context;
    List<String> list;
    Select select;
    /**
     * This value is fixed at construction, so every row in one adapter uses the same text colour.
     */
    boolean lightBackground;

    public AdapterAddedHashtags(Context context, List<String> list, Select select, boolean lightBackground) {
        this.context = context;
        this.list = list;
        this.select = select;
        this.lightBackground = lightBackground;
    }

    @NonNull
    @Override
    public HashtagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_added_hashtags, parent, false);
        return new HashtagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HashtagHolder holder, int position) {
        holder.tvHashtag.setText(list.get(position));
        // The colour is set on every bind, so a reused holder always matches this adapter's flag.
        holder.tvHashtag.setTextColor(ContextCompat.getColor(context, lightBackground ? R.color.black : R.color.white));
        // The position is read when the cross is tapped, not when the row is bound. After earlier
        // rows are removed it still gives the current index, or NO_POSITION if the row is on its
        // way out.
        holder.ivDeleteHashtag.setOnClickListener(v -> select.deleteHashtag(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The index passed refers to the list given to the constructor. The caller has to update that
     * same list and notify this adapter.
     */
    public interface Select {
        void deleteHashtag(int position);
    }

    public class HashtagHolder extends RecyclerView.ViewHolder {
        TextView tvHashtag;
        ImageView ivDeleteHashtag;

        public HashtagHolder(@NonNull View itemView) {
            super(itemView);
            tvHashtag = itemView.findViewById(R.id.tvHashtag);
            ivDeleteHashtag = itemView.findViewById(R.id.ivDeleteHashtag);
        }
    }
}
