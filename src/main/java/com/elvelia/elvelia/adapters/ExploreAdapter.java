/*
 * Inflates six rows of the list_nearby layout with no data bound to them, and hides each row's
 * ll_like container.
 */
package com.elvelia.elvelia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;

public class ExploreAdapter extends RecyclerView.Adapter<ExploreAdapter.ViewHolder> {


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_nearby, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The row count is fixed at six and does not depend on any data.
        return 6;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            linearLayout = (LinearLayout) view.findViewById(R.id.ll_like);
            // onBindViewHolder changes nothing, so hiding the container once here keeps it hidden
            // for the whole life of the holder.
            linearLayout.setVisibility(View.GONE);
        }
    }

}
