/*
 * Fills a list with a fixed 20 rows of the list_filter_child layout. The rows are inflated but
 * never bound, so each one shows only what the layout itself defines.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;

public class AdapterFilterChild extends RecyclerView.Adapter<AdapterFilterChild.ViewHolder> {
    Context context;
    public AdapterFilterChild(Context context) {
        super();
        this.context = context;
    }
    @Override
    public AdapterFilterChild.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_filter_child, parent, false);
        return new AdapterFilterChild.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count is a constant and does not depend on any data, so changing the number of rows
        // means changing this value.
        return 20;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterFilterChild.ViewHolder holder, int position) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(@NonNull View itemView) {
            super(itemView);



        }
    }
}
