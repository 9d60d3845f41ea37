/*
 * Shows day groups of ScheduleLiveListModel. Each row holds a title label and a nested
 * RecyclerView that shows the group's entries through a ScheduleLiveDateTimeAdapter. A delete tap
 * in the inner list is passed up through Select with the outer group position and the inner row
 * position. Groups with null or empty data get an empty title and no inner adapter.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ScheduleLiveListModel;
import com.elvelia.elvelia.models.ScheduleStreamDataNum;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleLiveListAdapter extends RecyclerView.Adapter<ScheduleLiveListAdapter.ViewHolder> {

    Context context;
    String isStreamToday = "";
    Select select;
    List<ScheduleLiveListModel> list;
    DateTimeFormatter dtf;
    LocalDateTime now;

    public ScheduleLiveListAdapter(Context context, List<ScheduleLiveListModel> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_stream_schedule_title, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows with null or empty data are cleared, so they do not keep the contents of a recycled
        // view.
        if (list.get(position).getData() != null && list.get(position).getData().size() > 0) {
            String date = "";

            Calendar calendar = Calendar.getInstance();
            // Only the group's first entry decides the date used to build the label.
            calendar.setTimeInMillis(Long.parseLong(list.get(position).getData().get(0).getScheduleTime()) * 1000);
            date = DateFormat.format("MMM dd, yyyy", calendar).toString();
            calendar.get(Calendar.HOUR_OF_DAY);
            calendar.get(Calendar.MINUTE);
            calendar.get(Calendar.AM_PM);
            Calendar cal = Calendar.getInstance();
            String strCurrentDate = new SimpleDateFormat("MMM dd, yyyy").format(cal.getTime());

            // Splitting "Mar 05, <year>" on spaces gives the tokens "Mar", "05," and the year. The
            // comma is then removed from the day.
            String[] timeAMPM = date.split(" ");
            if (date.equalsIgnoreCase(strCurrentDate) && list.get(position).getData().size() > 0) {
                holder.tvDate.setText(timeAMPM[0] + " " +timeAMPM[1].replace(",","") + " " + context.getString(R.string.today));
            } else if (list.get(position).getData().size() > 0) {
                holder.tvDate.setText(timeAMPM[0] + " " +timeAMPM[1].replace(",",""));
            }
            // The text finally shown is getTitleIOS(), which replaces the label just built from
            // the date.
            holder.tvDate.setText(list.get(position).getTitleIOS());
            // Every bind creates a new layout manager and inner adapter for the nested list.
            holder.rvSchedule.setLayoutManager(new LinearLayoutManager(context));
            // The cast works only if getData() returns an ArrayList at runtime; any other List
            // type throws a ClassCastException.
            ScheduleLiveDateTimeAdapter adapter = new ScheduleLiveDateTimeAdapter(context, (ArrayList<ScheduleStreamDataNum>) list.get(position).getData(), new ScheduleLiveDateTimeAdapter.scheduleStreamRemoveInterface() {
                @Override
                public void deleteSchedule(int rv_position, String userId, String streamId, String scheduleTime, View view) {
                    // The outer position captured at bind time is paired with the inner row
                    // position, so the receiver can find both the group and the entry.
                    select.deleteSchedule(position, rv_position, userId, streamId, scheduleTime, view);
                }
            });
            holder.rvSchedule.setAdapter(adapter);
        } else {
            holder.tvDate.setText("");
            holder.rvSchedule.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * As in the inner adapter, every position gets its own view type, so holders are not reused
     * across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private RecyclerView rvSchedule;

        public ViewHolder(View v) {
            super(v);

            tvDate = v.findViewById(R.id.tvDate);
            rvSchedule = v.findViewById(R.id.rvSchedule);
        }
    }

    public interface Select {
        void deleteSchedule(int position, int rv_position, String userId, String streamId, String scheduleTime, View view);
    }
}
