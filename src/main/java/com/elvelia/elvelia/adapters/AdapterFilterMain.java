/*
 * Fills a list with a fixed 15 rows of the list_filter_main layout. The rows are inflated but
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

public class AdapterFilterMain extends RecyclerView.Adapter<AdapterFilterMain.ViewHolder> {
    Context context;
    public AdapterFilterMain(Context context) {
        super();
        this.context = context;
    }
    @Override
    public AdapterFilterMain.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_filter_main, parent, false);
        return new AdapterFilterMain.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count is a constant and does not depend on any data, so changing the number of rows
        // means changing this value.
        return 15;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterFilterMain.ViewHolder holder, int position) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(@NonNull View itemView) {
            super(itemView);



        }
    }
}
