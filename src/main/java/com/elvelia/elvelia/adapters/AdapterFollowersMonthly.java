/*
 * Lists followed users with a single action label that depends on whether the monthly field is
 * set. The label is wired once in each holder, and a tap reports the row's layout position
 * together with the label's current text. The caller has to compare that text with the same
 * localized "Cancel" and "Support" strings to decide what to do. The price argument is accepted
 * but not kept.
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

import java.util.List;

/**
 * Followed users offered a monthly support (the caller keeps its price): a user already supported
 * shows "Cancel", any other "Support"; tapping it hands the row and that title to Select.
 */
public class AdapterFollowersMonthly extends RecyclerView.Adapter<AdapterFollowersMonthly.ViewHolder> {
    private Context context;
    private List<ModelFollowers.Detail> list;
    private Select select;

    /**
     * price is not stored or used anywhere in this adapter.
     */
    public AdapterFollowersMonthly(Context context, List<ModelFollowers.Detail> list, String price, Select select) {
        this.context = context;
        this.list = list;
        this.select = select;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_monthly_support, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelFollowers.Detail detail = list.get(position);
        // No placeholder is set, so a reused row can show its previous image until the new one
        // loads.
        Glide.with(context).load(detail.getImage()).into(holder.img_monthly_support);
        holder.tv_monthly_support_name.setText(detail.getName());
        holder.tv_monthly_support_at.setText(detail.getUsername());
        // Any non-null, non-empty monthly value counts as supported. For example, monthly "" shows
        // "Support", and any text there shows "Cancel".
        boolean supported = detail.getMonthly() != null && !detail.getMonthly().isEmpty();
        holder.tv_monthly_support_upgrade.setText(context.getString(supported ? R.string.cancel : R.string.support));
        // Both visibilities are set on every bind, so reused holders always show the label and
        // hide the three-dot icon.
        holder.tv_monthly_support_upgrade.setVisibility(View.VISIBLE);
        holder.icThreeDots.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Select {
        void subscribeUnsubscribe(int position, String title);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_monthly_support, icThreeDots;
        TextView tv_monthly_support_name, tv_monthly_support_at, tv_monthly_support_upgrade;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img_monthly_support = itemView.findViewById(R.id.img_monthly_support);
            tv_monthly_support_name = itemView.findViewById(R.id.tv_monthly_support_name);
            tv_monthly_support_at = itemView.findViewById(R.id.tv_monthly_support_at);
            tv_monthly_support_upgrade = itemView.findViewById(R.id.tv_monthly_support_upgrade);
            icThreeDots = itemView.findViewById(R.id.icThreeDots);
            // The listener is set once per holder and reads the position and label when tapped, so
            // it reports whatever was last bound. The title is the displayed, localized text, not
            // a key.
            tv_monthly_support_upgrade.setOnClickListener(v ->
                    select.subscribeUnsubscribe(getLayoutPosition(), tv_monthly_support_upgrade.getText().toString()));
        }
    }
}
