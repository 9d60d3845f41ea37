/*
 * Shows a grid of countries with flag icon and name and narrows it through Android's Filter:
 * performFiltering builds a new list of matches from the full list, then publishResults swaps that
 * list into filteredList and redraws. list stays the full source and is never replaced, while
 * filteredList starts as the same object and is what bind and count read. A tap writes the
 * country's name into the activity's result and finishes the activity.
 */
package com.elvelia.elvelia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.CountryCodesModels;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Country grid of LocationSelectionActivity, filtered by name as the user types. Tapping a country
 * returns its name to the caller as the "country" result extra and closes the screen.
 */
public class AdapterLocationSelection extends RecyclerView.Adapter<AdapterLocationSelection.ViewHolder> implements Filterable {
    private Activity activity;
    private List<CountryCodesModels> list;
    private List<CountryCodesModels> filteredList;

    public AdapterLocationSelection(Activity activity, List<CountryCodesModels> list) {
        this.activity = activity;
        this.list = list;
        // Both fields start as the same object, so every country shows before any search.
        this.filteredList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_location_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountryCodesModels country = filteredList.get(position);
        holder.img_country.setImageResource(country.getIcon());
        holder.tv_country_name.setText(country.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // country is captured when the row is bound, and each bind replaces the listener,
                // so a recycled row returns the country it currently shows.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("country", country.getName()));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /** Keeps the countries whose name contains the typed text (any case); empty text shows them all. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null text counts as empty. Trimming and Locale.ROOT lower-casing make the match
                // ignore surrounding spaces and case, whatever the device language; e.g. " FRA "
                // becomes "fra" and matches "France".
                String search = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                List<CountryCodesModels> result = new ArrayList<>();
                // The scan always runs over the full list, not the current result, so deleting
                // letters widens the result again.
                for (CountryCodesModels country : list) {
                    if (search.isEmpty() || country.getName().toLowerCase(Locale.ROOT).contains(search)) {
                        result.add(country);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The Filter framework calls this on the main thread after filtering. A full
                // refresh is used because any number of rows may have come or gone.
                filteredList = (List<CountryCodesModels>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_country;
        private TextView tv_country_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_country = itemView.findViewById(R.id.img_country);
            tv_country_name = itemView.findViewById(R.id.tv_country_name);
        }
    }
}
