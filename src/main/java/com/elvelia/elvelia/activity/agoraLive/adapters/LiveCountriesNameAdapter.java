/*
 * Shows a numbered list of country names in a RecyclerView, one TextView row per string in the
 * list given to the constructor.
 */
package com.elvelia.elvelia.activity.agoraLive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;

import java.util.ArrayList;

public class LiveCountriesNameAdapter extends RecyclerView.Adapter<LiveCountriesNameAdapter.LiveCountriesViewHolder> {
    Context context;
    /**
     * The empty list created here is always replaced by the constructor's argument.
     */
    ArrayList<String> countriesNameList = new ArrayList<>();


    public LiveCountriesNameAdapter(Context context,  ArrayList<String> countriesNameList) {
        this.context = context;
        this.countriesNameList = countriesNameList;
    }

    @NonNull
    @Override
    public LiveCountriesNameAdapter.LiveCountriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_available_countries_name, parent, false);
        return new LiveCountriesNameAdapter.LiveCountriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LiveCountriesNameAdapter.LiveCountriesViewHolder holder, int position) {


        // Numbering starts at 1, so position 0 holding "Spain" shows "1. Spain".
        holder.tvCountryName.setText(position+1+". "+countriesNameList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor would fail here, since no null check is made.
        return countriesNameList.size();
    }

    public class LiveCountriesViewHolder extends RecyclerView.ViewHolder {
        TextView tvCountryName;

        public LiveCountriesViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCountryName = itemView.findViewById(R.id.tvCountryName);
        }
    }
}
