/*
 * Lists coin purchases: each row shows a reformatted date, the transaction id and the amount with
 * its currency in upper case. Tapping the transaction id flips a selected flag on both the model
 * and the label, copies the id to the clipboard and shows a toast. refreshHistory replaces the
 * rows in place and redraws everything.
 */
package com.elvelia.elvelia.adapters;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.CoinPurchaseHistoryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoinPurchaseHistoryAdapter extends RecyclerView.Adapter<CoinPurchaseHistoryAdapter.CoinPurchaseHistoryViewHolder> {

    /**
     * The empty list set here is replaced by the constructor's list, which is kept by reference.
     * refreshHistory later clears and refills that same caller-owned list.
     */
    private List<CoinPurchaseHistoryModel.PurchaseHistory> purchaseHistories = new ArrayList<>();
    private Context context;

    public CoinPurchaseHistoryAdapter(Context context, List<CoinPurchaseHistoryModel.PurchaseHistory> purchaseHistories) {

        this.context = context;

        this.purchaseHistories = purchaseHistories;
    }

    /**
     * This also replaces the context used for the clipboard and the toast. The list passed in must
     * be a different object from the one held, because clearing first would empty both before
     * addAll.
     */
    public  void refreshHistory(Context context, List<CoinPurchaseHistoryModel.PurchaseHistory> list){
        this.context = context;
        purchaseHistories.clear();
        purchaseHistories.addAll(list);
        // Redraws every row, with no per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public CoinPurchaseHistoryAdapter.CoinPurchaseHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_purchase_history, parent, false);
        return new CoinPurchaseHistoryAdapter.CoinPurchaseHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CoinPurchaseHistoryViewHolder holder, final int position) {
        holder.onBind(purchaseHistories.get(position));
        // The listener is replaced on every bind. The id it copies comes from
        // holder.purchaseHistory, which onBind has just set to this position's entry.
        holder.itemView.findViewById(R.id.lblTransactionId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap flips the flag back. The label's selected state mirrors the model
                // flag.
                purchaseHistories.get(position).setSelected(!purchaseHistories.get(position).isSelected());
                holder.lblTransactionId.setSelected(purchaseHistories.get(position).isSelected());

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets the id as plain text.
                clipboard.setText(holder.purchaseHistory.getTransactionId());
                Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return purchaseHistories.size();
    }

    /**
     * Static, so it cannot see the adapter's fields; it keeps the bound entry itself so the click
     * handler copies the right id.
     */
    static class CoinPurchaseHistoryViewHolder extends RecyclerView.ViewHolder {
        private CoinPurchaseHistoryModel.PurchaseHistory purchaseHistory;
        TextView lblTransactionId;

        public CoinPurchaseHistoryViewHolder(View itemView) {
            super(itemView);
            lblTransactionId = itemView.findViewById(R.id.lblTransactionId);
        }

        public void onBind(CoinPurchaseHistoryModel.PurchaseHistory purchaseHistory) {
            this.purchaseHistory = purchaseHistory;
            String originalString = purchaseHistory.getCreated();
            String mydate = originalString;
            // The created value is parsed with the device's default time zone and locale. A value
            // in this pattern is shown as a three-letter month, a two-digit day, a comma and a
            // four-digit year.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date2 = sdf.parse(mydate);
                SimpleDateFormat targetFormat = new SimpleDateFormat("MMM dd, yyyy");
                String formattedDate = targetFormat.format(date2);
                ((TextView) itemView.findViewById(R.id.lblDate)).setText(formattedDate);
            } catch (ParseException e) {
                // If parsing fails, the date label keeps its previous text, which on a recycled
                // holder belongs to another row.
                e.printStackTrace();
            }
            ((TextView) itemView.findViewById(R.id.lblTransactionId)).setText(purchaseHistory.getTransactionId());
            ((TextView) itemView.findViewById(R.id.lblAmount)).setText(purchaseHistory.getCurrency().toUpperCase() + " " + purchaseHistory.getCoinPrice());
        }
    }
}
