/*
 * Lists cashout requests in custom_cashout_history rows, showing the bead amount, the request date
 * (createdAt) and the delivery date (updatedAt). The paid flag picks the status: "1" shows paid in
 * green with the delivery date row visible, "0" shows pending, and any other value shows declined
 * in red.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.CashoutHistoryModel;

import java.util.ArrayList;

public class CashoutHistoryAdapter extends RecyclerView.Adapter<CashoutHistoryAdapter.CashoutHistoryViewHolder> {

    Context context;
    /**
     * This initial empty list is replaced by the constructor argument, so the adapter shows
     * whatever list the caller passes in.
     */
    ArrayList<CashoutHistoryModel.CashoutHistorySubModel> list = new ArrayList<>();

    public CashoutHistoryAdapter(Context context, ArrayList<CashoutHistoryModel.CashoutHistorySubModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CashoutHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_cashout_history, parent, false);

        return new CashoutHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CashoutHistoryViewHolder holder, int position) {

        holder.tvCashOutBeads.setText(list.get(position).getBeads());
        holder.tvCashOutReqDate.setText(list.get(position).getCreatedAt());
        holder.tvDeliverDate.setText(list.get(position).getUpdatedAt());
        // Reset on every bind, because a recycled row may still show the paid layout from an
        // earlier item.
        holder.viewReq.setVisibility(View.GONE);
        holder.llDeliverDate.setVisibility(View.GONE);
        // The comparison ignores case. For example, a paid value of "2" or "" matches neither
        // branch and is shown as declined.
        if (list.get(position).getPaid().equalsIgnoreCase("1")) {
            holder.tvCashOutStatus.setText(context.getText(R.string.paid));
            // Only the paid branch sets these views to VISIBLE; they are hidden above for every
            // other status.
            holder.viewReq.setVisibility(View.VISIBLE);
            holder.llDeliverDate.setVisibility(View.VISIBLE);
            holder.tvCashOutStatus.setTextColor(context.getColor(R.color.drawer_green));
        } else if (list.get(position).getPaid().equalsIgnoreCase("0")) {
            // Pending keeps the separator and delivery date hidden from the reset above.
            holder.tvCashOutStatus.setTextColor(context.getColor(R.color.level_color));

            holder.tvCashOutStatus.setText(context.getText(R.string.pending));
        } else {
            holder.tvCashOutStatus.setTextColor(context.getColor(R.color.red));
            holder.tvCashOutStatus.setText(context.getText(R.string.declined));

        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class CashoutHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvCashOutStatus;
        TextView tvCashOutBeads;
        TextView tvCashOutReqDate;
        LinearLayout llDeliverDate;
        TextView tvDeliverDate;
        View viewReq;

        public CashoutHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCashOutStatus = itemView.findViewById(R.id.tvCashOutStatus);
            tvCashOutBeads = itemView.findViewById(R.id.tvCashOutBeads);
            tvCashOutReqDate = itemView.findViewById(R.id.tvCashOutReqDate);
            llDeliverDate = itemView.findViewById(R.id.llDeliverDate);
            tvDeliverDate = itemView.findViewById(R.id.tvDeliverDate);
            viewReq = itemView.findViewById(R.id.viewReq);
        }
    }
}
