/*
 * Supplies exactly six placeholder rows inflated from list_mutliguest, with no data behind them.
 * Binding does nothing, so every row shows the layout as inflated.
 */
package com.elvelia.elvelia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;

import org.jetbrains.annotations.NotNull;

public class MultiGuestAdapter extends RecyclerView.Adapter<MultiGuestAdapter.ViewHolder> {


    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mutliguest, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull MultiGuestAdapter.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is fixed at six, and no list backs the rows.
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
