/*
 * Shows six empty rows inflated from list_nearby, with no data bound and no views kept by the
 * holder.
 */
package com.elvelia.elvelia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;

public class VideoHomeAdapter extends RecyclerView.Adapter<VideoHomeAdapter.ViewHolder> {

    @Override
    public VideoHomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_nearby, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VideoHomeAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data, so the list always has six rows.
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
}
