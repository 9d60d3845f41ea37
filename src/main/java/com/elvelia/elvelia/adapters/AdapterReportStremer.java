/*
 * Lists report reasons as tappable text. Each bind sets a listener that looks the row up again
 * when it is tapped and hands over the whole reason record.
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
import com.elvelia.elvelia.models.ReportStremerModel;

import java.util.List;

/**
 * The report reasons from the server; a tap hands the row's position and reason to the caller.
 */
public class AdapterReportStremer extends RecyclerView.Adapter<AdapterReportStremer.ViewHolder> {
    Context context;
    List<ReportStremerModel.Detail> list;
    Select select;

    public AdapterReportStremer(Context context, List<ReportStremerModel.Detail> list, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_streamer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_reason.setText(list.get(position).getReason());
        holder.tv_reason.setOnClickListener(v -> {
            // Reading the position at tap time keeps it right after the list changes; NO_POSITION,
            // for a row being removed, is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                // The whole detail is passed, not just its text, taken from the list at that fresh
                // position.
                select.selectReport(pos, list.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_reason;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_reason = itemView.findViewById(R.id.tv_reason);
        }
    }

    public interface Select {
        /**
         * i is the row's adapter position at the moment of the tap.
         */
        void selectReport(int i, ReportStremerModel.Detail detail);
    }
}
