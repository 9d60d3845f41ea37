/*
 * Shows the scheduled streams of one group as rows. Each row has the stream name and a time label
 * of the form "date at h:mm AM/PM". When the schedule falls on the current date, "today" replaces
 * the date and the row uses a separate background. The delete button forwards the row position,
 * user id, stream id and schedule time to scheduleStreamRemoveInterface. ScheduleLiveListAdapter
 * builds one of these for each group. Because getItemViewType returns the position, each row gets
 * its own view type.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ScheduleStreamDataNum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ScheduleLiveDateTimeAdapter extends RecyclerView.Adapter<ScheduleLiveDateTimeAdapter.ScheduleDateTimeViewHolder> {
        Context context;
        ArrayList<ScheduleStreamDataNum> list = new ArrayList<>();
        scheduleStreamRemoveInterface interObj;

    public ScheduleLiveDateTimeAdapter(Context context, ArrayList<ScheduleStreamDataNum> list,scheduleStreamRemoveInterface interObj) {
                this.context = context;
                this.list = list;
                this.interObj = interObj;
                }

@Override
public ScheduleDateTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_stream_schedule, parent, false);

        return new ScheduleDateTimeViewHolder(v);
        }

@Override
public void onBindViewHolder(ScheduleDateTimeViewHolder holder, int position) {

                int hour = 0;
                int minute = 0;
                String am_pm = "";
                String date = "";
                Calendar calendar = Calendar.getInstance();
                // The schedule time is stored as a string of seconds since the epoch and scaled to
                // milliseconds, so "90" becomes 90000 ms.
                calendar.setTimeInMillis(Long.parseLong(list.get(position).getScheduleTime()) * 1000);
                date = DateFormat.format("MMM dd, yyyy", calendar).toString();
                Log.e("schedule_time", "=" + list.get(position).getScheduleTime());
                hour = calendar.get(Calendar.HOUR);
                // Calendar.HOUR reports twelve o'clock as 0
                if (hour == 0)
                hour = 12;
                minute = calendar.get(Calendar.MINUTE);
                // An AM_PM value of 0 means before noon.
                if (calendar.get(Calendar.AM_PM) == 0)
                am_pm = context.getString(R.string.mdtp_am);
                else
                am_pm = context.getString(R.string.mdtp_pm);
                Calendar cal = Calendar.getInstance();
                // Today is formatted with the same "MMM dd, yyyy" pattern, so the two dates can be
                // compared as plain strings.
                String strCurrentDate = new SimpleDateFormat("MMM dd, yyyy").format(cal.getTime());
                Log.e("strCurrentDate","="+strCurrentDate);

                // The minute is padded to two digits, so 5 becomes "05" and the label reads 9:05
                // rather than 9:5.
                String text_minute = (minute < 10 ? "0" + minute : String.valueOf(minute));
                // Both branches set both backgrounds, so a recycled row does not keep today's
                // drawable.
                if (date.equalsIgnoreCase(strCurrentDate)) {
                    holder.tv_schedule_time.setText(context.getString(R.string.today) + " " + context.getResources().getString(R.string.at_text)+ " " + String.valueOf(hour + ":" + text_minute + " " + am_pm));
                    holder.rl_main_itemview.setBackground(context.getResources().getDrawable(R.drawable.stream_schedule_today_bkgrd));
                    holder.llDelete.setBackground(context.getResources().getDrawable(R.drawable.btn_stream_schedule_yellow_25));

                } else {
                    holder.rl_main_itemview.setBackground(context.getResources().getDrawable(R.drawable.bg_dark_grey_12));
                    holder.llDelete.setBackground(context.getResources().getDrawable(R.drawable.btn_stream_schedule_yellow_25));
                    holder.tv_schedule_time.setText(date + " " + context.getResources().getString(R.string.at_text) + " " + String.valueOf(hour + ":" + text_minute + " " + am_pm));
                }

        holder.tv_schedule_name.setText(list.get(position).getStreamName());
        // Parsing and re-printing drops leading zeros, so "0090" is passed on as "90". A
        // non-numeric value throws here.
        String ScheduleTime = String.valueOf(Long.parseLong(list.get(position).getScheduleTime()));
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is the one reported, together with this row's
                // user id and id.
                interObj.deleteSchedule(position,list.get(position).getUserId(),list.get(position).getId(),ScheduleTime,view);
                }
            });
        }


@Override
public int getItemCount() {
        return list.size();
        }

        /**
         * A distinct view type per position stops RecyclerView from reusing a holder across
         * different positions.
         */
        @Override
        public int getItemViewType(int position) {
        return position;
        }

        @Override
        public long getItemId(int position) {
        return position;
        }

public class ScheduleDateTimeViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout llDelete;
    private TextView tvDeleteStream;
    private RelativeLayout rl_main_itemview;
    private TextView tv_schedule_time;
    private TextView tv_schedule_name;
    public ScheduleDateTimeViewHolder(View v) {
        super(v);
        llDelete = v.findViewById(R.id.llDelete);
        rl_main_itemview = v.findViewById(R.id.rl_main_itemview);
        tv_schedule_name = v.findViewById(R.id.tv_schedule_name);
        tv_schedule_time = v.findViewById(R.id.tv_schedule_time);
        tvDeleteStream = v.findViewById(R.id.tvDeleteStream);
        }
    }
    public interface scheduleStreamRemoveInterface {
        public void deleteSchedule(int position, String userId, String streamId, String scheduleTime, View view);
    }
}
