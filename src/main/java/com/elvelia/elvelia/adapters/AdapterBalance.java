/*
 * Shows a fixed set of list_balance rows in a RecyclerView without binding any data to them.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;

public class AdapterBalance extends RecyclerView.Adapter<AdapterBalance.ViewHolder> {
    Context context;

    public AdapterBalance(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_balance, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Nothing is bound, so every row shows the layout exactly as inflated.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 7 and does not depend on any data source.
        return 7;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
