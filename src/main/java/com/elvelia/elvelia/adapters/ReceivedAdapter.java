/*
 * Shows MybeadsModel.Detail records as rows with a bead count, a reformatted creation date and an
 * optional live duration. Tapping a row passes that record's user id and channel name to
 * Select.moveToProfile.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.MybeadsModel;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceivedAdapter extends RecyclerView.Adapter<ReceivedAdapter.Viewholder> {

    private Context context;
    private List<MybeadsModel.Detail> list;
    Select select;

    public ReceivedAdapter(Context context, List<MybeadsModel.Detail> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_received_gift, parent, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, final int position) {
        viewholder.beadsCount.setText(list.get(position).getBeads() + " " + context.getString(R.string.beads));
        // Created must match "yyyy-MM-dd HH:mm:ss". It is re-printed as a short month name, the
        // day and the year. On a ParseException the date label keeps whatever a recycled view last
        // held.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = inputFormat.parse(list.get(position).getCreated());
            SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
            viewholder.date.setText(outputFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener captures the position at bind time, so it points at the wrong record if
        // items shift without a rebind.
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select.moveToProfile(list.get(position).getUserId(),list.get(position).getChannelName());
            }
        });
        // The duration is only written when the value is not empty, so an empty value leaves the
        // recycled label unchanged. A null value throws on isEmpty(), and a non-numeric one throws
        // in Long.valueOf().
        if (!list.get(position).getLiveDuration().isEmpty()) {

            viewholder.lblDuration.setText("" + CommonUtils.convertSecondstoHourMinutes(context, Long.valueOf(list.get(position).getLiveDuration())));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView amount, date, lblDuration, beadsCount;

        public Viewholder(View view) {
            super(view);
            lblDuration = (TextView) view.findViewById(R.id.lblDuration);
            date = (TextView) view.findViewById(R.id.lblDate);
            amount = (TextView) view.findViewById(R.id.lblAmount);
            beadsCount = (TextView) view.findViewById(R.id.tv_beads_count);
        }
    }

    public interface Select {
        void moveToProfile(String userId,String channelName);
    }
}
