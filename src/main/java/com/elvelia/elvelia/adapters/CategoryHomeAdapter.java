/*
 * Shows category tiles from a search result in list_nearby rows. Each tile shows its title, with
 * the same image URL loaded into both a rounded and a small circular ShapeableImageView. Each
 * holder gets one click listener in its constructor, which reports the layout position and that
 * category's id through Click.onClick.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.SearchAllPojo;

import java.util.List;

public class CategoryHomeAdapter extends RecyclerView.Adapter<CategoryHomeAdapter.ViewHolder> {
    Context context;
    List<SearchAllPojo.Details.CategoryList> list;
    /**
     * Read by the inner ViewHolder's click listener through the enclosing adapter instance.
     */
    private Click click;

    public CategoryHomeAdapter(Context context, List<SearchAllPojo.Details.CategoryList> list, Click click) {
        this.context = context;
        this.list = list;
        this.click = click;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_nearby, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getTitle());
        // Glide loads the same URL twice, once for each image view.
        Glide.with(context)
                .load(list.get(position).getImage())
                .into(holder.roundedImageView);
        Glide.with(context)
                .load(list.get(position).getImage())
                .into(holder.circleImageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface Click {
        void onClick(int position, String value);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ShapeableImageView roundedImageView;
        ShapeableImageView circleImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_categoryName);
            roundedImageView = itemView.findViewById(R.id.rv_imgCategory);
            circleImageView = itemView.findViewById(R.id.cv_categorysmallImage);
            // The listener is set once here instead of in onBindViewHolder. getLayoutPosition is
            // read at tap time, so the id comes from whichever item the row shows when it is
            // tapped.
            itemView.setOnClickListener(view -> click.onClick(getLayoutPosition(), list.get(getLayoutPosition()).getId()));
        }

    }
}
