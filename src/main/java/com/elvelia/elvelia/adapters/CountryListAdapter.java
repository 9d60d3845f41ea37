/*
 * Shows country names, marks each row whose model is flagged as selected, and reports taps by
 * position through an interface set with setClickOnCountryInterface. The adapter never changes
 * selection flags itself.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.CountryModel;

import java.util.ArrayList;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.CountryListViewHolder> {
    //creating variables
    Context context;
    /**
     * The empty list is replaced by the constructor's list, which is kept by reference rather than
     * copied.
     */
    ArrayList<CountryModel> countryModelArrayList = new ArrayList<>();
    /**
     * Stays null until setClickOnCountryInterface is called; a tap before then throws a
     * NullPointerException.
     */
    countryListAdapterInterface obj;
    //create interface
    public interface countryListAdapterInterface
    {

        //called with the position of the selected country
        void setCountry(int position);
    }
    //set interface object
    public void setClickOnCountryInterface(countryListAdapterInterface obj)
    {
        this.obj = obj;
    }
    //create constructor with context and arraylist
    public CountryListAdapter(Context context, ArrayList<CountryModel> countryModelArrayList) {
        this.context = context;
        this.countryModelArrayList = countryModelArrayList;
    }

    @NonNull
    @Override
    public CountryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflates the cell layout from xml when needed
        View view = LayoutInflater.from(context).inflate(R.layout.custom_country_list,parent,false);
        return new CountryListViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull CountryListViewHolder holder, final int position) {
        holder.tvCountryName.setText(countryModelArrayList.get(position).getCountryName());
        //setting hide and show
        if (countryModelArrayList.get(position).isSelectedCountry())
        {
            holder.viewSelected.setVisibility(View.VISIBLE);
        }else
        {
            holder.viewSelected.setVisibility(View.GONE);

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is reported. The highlight changes only after the receiver
                // updates the models' flags and notifies the adapter.
                obj.setCountry(position);

            }
        });
    }
    //returns size of the arraylist
    @Override
    public int getItemCount() {
        return countryModelArrayList.size();
    }
    //create viewholder class
    public class CountryListViewHolder extends RecyclerView.ViewHolder {
        TextView tvCountryName;
        View viewSelected;
        public CountryListViewHolder(@NonNull View itemView) {
            super(itemView);
            //inilizing the views
            tvCountryName = itemView.findViewById(R.id.tvCountryName);
            viewSelected = itemView.findViewById(R.id.viewSelected);
        }
    }
}
