/*
 * Shows one row per day/date model, inflated from the custom_calendar layout, with the day and
 * date texts and a marker view that is visible only when the model is flagged as selected. A tap
 * on a row's date container passes that row's position to the customCalendarInterface callback.
 * setClickOnCustomCalendarInterface must be called before any row can be tapped, because the click
 * listener calls the stored callback directly.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.CustomCalendarDayDateModel;

import java.util.ArrayList;

public class CustomCalendarDayDateAdapter extends RecyclerView.Adapter<CustomCalendarDayDateAdapter.MyViewHolder> {

    Context context;
    /**
     * The empty list is replaced in the constructor by the caller's list, which is held by
     * reference. Changes the caller makes to that list show up after the caller notifies the
     * adapter.
     */
    ArrayList<CustomCalendarDayDateModel> customCalendarDayDateModelsList = new ArrayList<>();
    customCalendarInterface interObj;

    public CustomCalendarDayDateAdapter(Context context, ArrayList<CustomCalendarDayDateModel> customCalendarDayDateModelsList) {
        this.context = context;
        this.customCalendarDayDateModelsList = customCalendarDayDateModelsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_calendar, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tvDay.setText(customCalendarDayDateModelsList.get(position).getDay());
        holder.tvDate.setText(customCalendarDayDateModelsList.get(position).getDate());

        // The listener captures the position from bind time, so the callback gets the index the
        // row had when it was last bound.
        holder.llDate.setOnClickListener(view -> {
            interObj.chooseDate(position);
        });

        // Both branches set visibility so that a recycled holder never keeps the marker from a
        // previously selected row.
        if (customCalendarDayDateModelsList.get(position).isDaySelected()) {
            holder.viewCurrentDate.setVisibility(View.VISIBLE);
        } else {
            holder.viewCurrentDate.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return customCalendarDayDateModelsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay, tvDate;
        LinearLayout llDate;
        View viewCurrentDate;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvDate = itemView.findViewById(R.id.tvDate);
            llDate = itemView.findViewById(R.id.llDate);
            viewCurrentDate = itemView.findViewById(R.id.viewCurrentDate);
        }
    }

    public void setClickOnCustomCalendarInterface(customCalendarInterface interObj) {
        this.interObj = interObj;
    }

    /**
     * Callback that receives the tapped row's index. Updating the selected flags and refreshing
     * the rows is left to the receiver.
     */
    public interface customCalendarInterface {
        void chooseDate(int position);
    }
}
