/*
 * Lists the experience-point categories from LevelSettings in a RecyclerView. Each row shows the
 * translated category name, its daily XP cap and an icon. The icon is chosen by comparing the
 * untranslated category name, so it stays the same in every display language.
 */
package com.elvelia.elvelia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.LevelSettings;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    Context context;
    List<LevelSettings.LevelSetting> list;

    /**
     * The list reference is kept as passed, so changes to it need a notify call before the rows
     * reflect them.
     */
    public LevelAdapter(Context context, List<LevelSettings.LevelSetting> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public LevelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_level_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.tv_category_name.setText(list.get(position).getCategory_translated());
        // Joins the max string, a space, the cap and then the xp string with no space before it; a
        // cap of 50 gives the max text, " 50" and the xp text.
        holder.tv_exp_point.setText(context.getString(R.string.max) + " " + list.get(position).getMaxExpPointsDay() + context.getResources().getString(R.string.xp));
        // The comparison ignores case, so "check in" matches "Check In". A category with no match
        // sets no image, and "Watch Live" and "Go Live" share one icon.
        if (list.get(position).getCategory().equalsIgnoreCase("Watch Live"))
            holder.img_category.setImageResource(R.drawable.ic_live);
        else if (list.get(position).getCategory().equalsIgnoreCase("Send Gift in Gem"))
            holder.img_category.setImageResource(R.drawable.level_diamond);
        else if (list.get(position).getCategory().equalsIgnoreCase("Like (live stream)"))
            holder.img_category.setImageResource(R.drawable.ic_like);
        else if (list.get(position).getCategory().equalsIgnoreCase("Check In"))
            holder.img_category.setImageResource(R.drawable.ic_daily_check);
        else if (list.get(position).getCategory().equalsIgnoreCase("Send Gift in Star"))
            holder.img_category.setImageResource(R.drawable.ic_gift);
        else if (list.get(position).getCategory().equalsIgnoreCase("Received Gift in Star"))
            holder.img_category.setImageResource(R.drawable.level_star);
        else if (list.get(position).getCategory().equalsIgnoreCase("Go Live"))
            holder.img_category.setImageResource(R.drawable.ic_live);
        else if (list.get(position).getCategory().equalsIgnoreCase("Comment (live stream)"))
            holder.img_category.setImageResource(R.drawable.ic_comment);
        else if (list.get(position).getCategory().equalsIgnoreCase("Received Gift in Bead"))
            holder.img_category.setImageResource(R.drawable.level_bead);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_category;
        private TextView tv_category_name;
        private TextView tv_exp_point;
        private RelativeLayout rl_main_itemview;

        public ViewHolder(View itemView) {
            super(itemView);
            img_category = itemView.findViewById(R.id.img_category);
            rl_main_itemview = itemView.findViewById(R.id.rl_main_itemview);
            tv_exp_point = itemView.findViewById(R.id.tv_exp_point);
            tv_category_name = itemView.findViewById(R.id.tv_category_name);
        }
    }

    /**
     * Returning the position gives every row its own view type. A holder is therefore reused only
     * for the same position, and no row inherits another category's icon.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
