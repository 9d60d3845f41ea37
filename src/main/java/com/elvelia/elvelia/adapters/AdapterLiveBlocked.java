/*
 * Binds each ban record to a display name, an @-prefixed username and an Unban text. A tap passes
 * the row's current position and the record's id to SelectBan. The adapter keeps the caller's list
 * by reference, so changes the caller makes to it show up after the caller notifies the adapter.
 */
package com.elvelia.elvelia.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelBanLiveList;

import java.util.List;

/**
 * Rows of the users banned from my lives; "Unban" hands the row's position and user id to the caller.
 */
public class AdapterLiveBlocked extends RecyclerView.Adapter<AdapterLiveBlocked.ViewHolder> {
    Activity activity;
    List<ModelBanLiveList.Detail> list;
    SelectBan selectBan;

    public AdapterLiveBlocked(Activity activity, List<ModelBanLiveList.Detail> list, SelectBan selectBan) {
        this.activity = activity;
        this.list = list;
        this.selectBan = selectBan;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_live_blocked, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelBanLiveList.Detail detail = list.get(position);
        // A null or empty name falls back to the username, so the first line is never blank while
        // a username exists.
        holder.tv_name.setText(detail.getName() == null || detail.getName().isEmpty() ? detail.getUsername() : detail.getName());
        holder.tv_username.setText("@" + detail.getUsername());
        holder.tv_unban.setOnClickListener(v -> {
            // The position is read when the row is tapped, not captured at bind, so the index is
            // still right after rows above it move; NO_POSITION, meaning the row is being removed,
            // sends nothing.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                // The id comes from the list at that fresh position, so it always matches the
                // index that is sent.
                selectBan.banUnbanLive(pos, list.get(pos).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_username, tv_unban;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_unban = itemView.findViewById(R.id.tv_unban);
        }
    }

    public interface SelectBan {
        void banUnbanLive(int position, String id);
    }
}
