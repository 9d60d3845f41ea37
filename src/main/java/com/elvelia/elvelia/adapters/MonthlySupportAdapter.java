/*
 * Shows ModelFollowers.Detail rows with an avatar, username and name, in one of two modes fixed at
 * construction. When fromNew is true, each row shows a support label and hides the three-dots
 * icon; otherwise the icon is shown and the label hidden. Whole-row taps and icon taps go to the
 * Click passed in. Row data is read at tap time using the row's current layout position.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelFollowers;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MonthlySupportAdapter extends RecyclerView.Adapter<MonthlySupportAdapter.ViewHolder> {
    private Context context;
    private List<ModelFollowers.Detail> listcoin;
    private Click click;
    /**
     * This flag is fixed for the adapter's life, and onBindViewHolder reads it for every row to
     * pick the mode.
     */
    private boolean isFromNew;

    public MonthlySupportAdapter(Context context, List<ModelFollowers.Detail> listcoin, boolean fromNew, Click click) {
        this.context = context;
        this.listcoin = listcoin;
        this.click = click;
        this.isFromNew = fromNew;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_monthly_support, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull ViewHolder holder, int position) {
        // Glide's into cancels any earlier request on this recycled ImageView, so an old avatar
        // load cannot land on the new row.
        Glide.with(context).load(listcoin.get(position).getImage()).into(holder.img_monthly_support);
        holder.tv_monthly_support_at.setText(listcoin.get(position).getUsername());
        holder.tv_monthly_support_name.setText(listcoin.get(position).getName());
        // Both branches set both views' visibility, because a recycled holder otherwise keeps the
        // previous row's state.
        if (isFromNew) {
            holder.tv_monthly_support_upgrade.setText(context.getResources().getString(R.string.support));
            holder.tv_monthly_support_upgrade.setVisibility(View.VISIBLE);
            holder.icThreeDots.setVisibility(View.GONE);

        } else {
            holder.tv_monthly_support_upgrade.setVisibility(View.GONE);
            holder.icThreeDots.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        return listcoin.size();
    }

    /**
     * The host's handlers for whole-row taps and three-dots taps.
     */
    public interface Click {
        public void onClick(int position, String title, String coin, String monthly, String newMonthly);

        public void onThreeDotsClick(int position, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_monthly_support;
        TextView tv_monthly_support_name, tv_monthly_support_at, tv_monthly_support_upgrade;
        ImageView icThreeDots;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_monthly_support = (ImageView) itemView.findViewById(R.id.img_monthly_support);
            tv_monthly_support_name = (TextView) itemView.findViewById(R.id.tv_monthly_support_name);
            tv_monthly_support_at = (TextView) itemView.findViewById(R.id.tv_monthly_support_at);
            icThreeDots = itemView.findViewById(R.id.icThreeDots);
            tv_monthly_support_upgrade = (TextView) itemView.findViewById(R.id.tv_monthly_support_upgrade);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Arguments map by position, not by name: title gets getName, coin gets
                    // getImage, monthly gets getMonthly and newMonthly gets getFollowingUserId.
                    // getLayoutPosition is read at tap time, so the data matches the row on
                    // screen.
                    click.onClick(getLayoutPosition(), listcoin.get(getLayoutPosition()).getName(), listcoin.get(getLayoutPosition()).getImage(), listcoin.get(getLayoutPosition()).getMonthly(), listcoin.get(getLayoutPosition()).getFollowingUserId());
                }
            });
            icThreeDots.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped icon view itself, along with the row's current position.
                    click.onThreeDotsClick(getLayoutPosition(), icThreeDots);
                }
            });
        }
    }
}
