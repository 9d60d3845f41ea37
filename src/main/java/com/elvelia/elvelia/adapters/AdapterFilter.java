/*
 * Shows filter chips from HomeFilterModel items, highlighting each item marked selected and
 * putting a red dot on the Live filter. Taps go to the host through Select.click. The adapter
 * never changes isSelected itself, so the highlight moves only after the host updates the items
 * and notifies the adapter.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.HomeFilterModel;

import java.util.List;

public class AdapterFilter extends RecyclerView.Adapter<AdapterFilter.ViewHolder> {
    Context context;
    List<HomeFilterModel> list;
    Select select;

    public AdapterFilter(Context context, List<HomeFilterModel> list, Select select) {
        super();
        this.context = context;
        this.list = list;
        this.select = select;
    }
    @Override
    public AdapterFilter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows reuse the item_ranking layout.
        View v = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false);
        AdapterFilter.ViewHolder vh = new AdapterFilter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterFilter.ViewHolder holder, int position) {
        // Any exception during binding is caught and ignored, leaving the row with whatever the
        // holder showed before.
        try {
            holder.tvTitle.setText(list.get(position).getFilterName());

            // The red dot depends on a case-insensitive match with the localized R.string.live
            // text, so it follows the current language.
            if (list.get(position).getFilterName().equalsIgnoreCase(context.getResources().getString(R.string.live))){
                holder.ivRedDot.setVisibility(View.VISIBLE);
            } else {
                holder.ivRedDot.setVisibility(View.GONE);
            }


            if (list.get(position).isSelected()){
                holder.card_title.setCardBackgroundColor(context.getColor(R.color.colorSelectedFilter));
            }else {
                holder.card_title.setCardBackgroundColor(context.getColor(R.color.card_color));
            }
            holder.card_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bind-time position together with the model itself.
                    select.click(position, list.get(position));
                }
            });
        }catch (Exception e){

        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvTitle;
        private CardView card_title;
        private ImageView ivRedDot;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            card_title = itemView.findViewById(R.id.card_title);
            ivRedDot = itemView.findViewById(R.id.ivRedDot);


        }
    }
    public interface Select{
        void click(int position, HomeFilterModel model);

    }
}
