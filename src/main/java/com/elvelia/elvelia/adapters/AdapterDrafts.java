/*
 * Lists drafts saved on the device and matches each one to its caption by file path. The captions
 * are stored in a JSON array in shared preferences under "saved_drafts". A tap hands the caller
 * the row position and the caption found at bind time. Deleting is reported only by position.
 */
package com.elvelia.elvelia.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelDrafts;
import com.elvelia.elvelia.utils.App;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.List;

/**
 * The drafts saved on the device: the file's picture, its caption (from the "saved_drafts" entry
 * with the same path, as PostVideoActivity saves it) and date. A tap posts the draft, "Delete"
 * deletes it.
 */
public class AdapterDrafts extends RecyclerView.Adapter<AdapterDrafts.ViewHolder> {
    private final Activity activity;
    private final List<ModelDrafts> list;
    private final Select select;

    public AdapterDrafts(Activity activity, List<ModelDrafts> list, Select select) {
        this.activity = activity;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_drafts, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelDrafts draft = list.get(position);
        // The caption is looked up on every bind, which parses the whole stored JSON each time.
        // The same string is captured for the click below.
        String description = description(draft.getFilePath());
        holder.tv_desc.setText(description);
        holder.tv_date.setText(draft.getFileDate());
        // Glide loads the picture from the draft's local file, and the placeholder is shown while
        // it loads or if it cannot.
        Glide.with(activity).load(new File(draft.getFilePath())).placeholder(R.drawable.placeholder).into(holder.iv_thumb);
        // The caption passed on is the one read at bind time. A change to the stored drafts after
        // binding is not seen until the row is bound again.
        holder.itemView.setOnClickListener(v -> select.post(holder.getAdapterPosition(), description));
        holder.tv_delete.setOnClickListener(v -> select.deletDrafts(holder.getAdapterPosition()));
    }

    /** The caption saved with the draft of this path, "" when there is none. */
    private static String description(String path) {
        // The entries are scanned in order and the first one whose "video_path" equals the path
        // wins. optString gives "" for a missing key, so an entry without "video_desc" yields "".
        // Stored JSON that cannot be parsed is logged and also gives "". The path must not be
        // null, because equals is called on it.
        String json = App.getSharedpref().getString("saved_drafts");
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            JSONArray drafts = new JSONArray(json);
            for (int i = 0; i < drafts.length(); i++) {
                if (path.equals(drafts.getJSONObject(i).optString("video_path"))) {
                    return drafts.getJSONObject(i).optString("video_desc");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Select {
        void post(int position, String description);

        void deletDrafts(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb;
        TextView tv_desc, tv_date, tv_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_thumb = itemView.findViewById(R.id.iv_draft_thumb);
            tv_desc = itemView.findViewById(R.id.tv_draft_desc);
            tv_date = itemView.findViewById(R.id.tv_draft_date);
            tv_delete = itemView.findViewById(R.id.tv_delete_draft);
        }
    }
}
