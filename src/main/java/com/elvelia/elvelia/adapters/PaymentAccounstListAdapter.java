/*
 * Lists AccountsModel.AccountsList entries showing first name, last name and account text, in one
 * of two modes fixed at construction. With isFromPaypalAccount true, rows show edit and delete
 * actions; otherwise they show a selection marker. Each item's selected flag drives its row
 * background. When there are at least two accounts, tapping a row reports it to Select, moves the
 * flag to that row alone and redraws the list. Edit and delete taps only report the row's data to
 * Select and change nothing locally.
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
import com.elvelia.elvelia.models.AccountsModel;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class PaymentAccounstListAdapter extends RecyclerView.Adapter<PaymentAccounstListAdapter.ViewHolder> {
    Select select;
    List<AccountsModel.AccountsList> list;
    Context context;
    /**
     * Written on each row tap and read only inside that same handler.
     */
    private int selectedPosition = 0;
    boolean isFromPaypalAccount;

    public PaymentAccounstListAdapter(Context context, List<AccountsModel.AccountsList> list, Select select, boolean isFromPaypalAccount) {
        this.context = context;
        this.list = list;
        this.select = select;
        this.isFromPaypalAccount = isFromPaypalAccount;

    }

    @NonNull
    @Override
    public PaymentAccounstListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_payment_account, parent, false);
        return new PaymentAccounstListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tv_first_name.setText(list.get(position).getFirstName());
        holder.tv_last_name.setText(list.get(position).getLastName());
        holder.tv_paypal_account.setText(list.get(position).getAccount());
        // The selection state lives in the model items rather than the adapter, so it survives
        // rebinding. It is shown by swapping the background drawable.
        if (list.get(position).isSelected() != true) {
            holder.ll_select_account.setBackground(context.getResources().getDrawable(R.drawable.bg_payment_acc_select));
        } else {
            holder.ll_select_account.setBackground(context.getResources().getDrawable(R.drawable.bg_radio_selected));
        }
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single account, a tap does nothing: no callback and no selection change.
                if (list.size() > 1) {
                    // Select is called before the flags change, so the callback sees the previous
                    // selection still marked in list.
                    select.selectAccount(position, list.get(position).getId(), list.get(position).getUserId(), list.get(position).getFirstName(), list.get(position).getLastName(), list.get(position).getAccount(), v);
                    selectedPosition = holder.getAdapterPosition();
                    // Clears every other item's flag so at most one stays selected; for example,
                    // tapping row 2 of 4 leaves only item 2 true.
                    for (int i = 0; i < list.size(); i++) {
                        if (selectedPosition == i) {
                            list.get(i).setSelected(true);
                        } else
                            list.get(i).setSelected(false);
                    }
                    // A full refresh is used because any row's background may have changed.
                    notifyDataSetChanged();
                }
            }
        });
        holder.txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time, together with that item's id, user
                // id, names and account text.
                select.selectAccountDelete(position, list.get(position).getId(), list.get(position).getUserId(), list.get(position).getFirstName(), list.get(position).getLastName(), list.get(position).getAccount(), v);
            }
        });
        holder.txt_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.selectAccountEdit(position, list.get(position).getId(), list.get(position).getUserId(), list.get(position).getFirstName(), list.get(position).getLastName(), list.get(position).getAccount(), v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so a holder is reused only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_edit_delete, ll_select, ll_select_account, ll_main;
        private View view;
        private TextView tv_last_name, txt_edit, txt_delete, tv_first_name, tv_paypal_account;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            ll_edit_delete = itemView.findViewById(R.id.ll_edit_delete);
            ll_select = itemView.findViewById(R.id.ll_select);
            ll_select_account = itemView.findViewById(R.id.ll_select_account);
            ll_main = itemView.findViewById(R.id.ll_main);
            tv_first_name = itemView.findViewById(R.id.tv_first_name);
            tv_last_name = itemView.findViewById(R.id.tv_last_name);
            tv_paypal_account = itemView.findViewById(R.id.tv_paypal_account);
            view = (View) itemView.findViewById(R.id.view_space);
            txt_edit = itemView.findViewById(R.id.txt_edit);
            txt_delete = itemView.findViewById(R.id.txt_delete);

            // The mode is applied once per holder here, not on every bind. This works because
            // isFromPaypalAccount never changes after construction.
            if (isFromPaypalAccount) {
                ll_edit_delete.setVisibility(View.VISIBLE);
                ll_select.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                ll_edit_delete.setVisibility(View.GONE);
                ll_select.setVisibility(View.VISIBLE);

            }

        }

    }

    public interface Select {
        public void selectAccount(int position, String id, String user_id, String first_name, String last_name, String account_detail, View view);

        public void selectAccountEdit(int position, String id, String user_id, String first_name, String last_name, String account_detail, View view);

        public void selectAccountDelete(int position, String id, String user_id, String first_name, String last_name, String account_detail, View view);
    }
}
