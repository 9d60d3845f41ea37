/*
 * Renders the home screen's tab strip: each tab shows its name, an optional icon and an underline
 * when it is marked selected. Width depends on how many tabs there are: one tab fills the row, two
 * split the screen width, and three or more wrap their content with side margins. A tap goes to
 * the listener set through setClickOnAdapterHomeTab.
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

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.HomeTabSubModel;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;

public class AdapterHomeTabSelected extends RecyclerView.Adapter<AdapterHomeTabSelected.AdapterHomeTabViewHolder> {
    Context context;
    ArrayList<HomeTabSubModel> homeTabSubModelArrayList;
    /**
     * Tap listener, null until setClickOnAdapterHomeTab is called; it must be set before any tab
     * is tapped.
     */
    public homeTabSelectedInterface interfaceObj;

    public AdapterHomeTabSelected(Context context, ArrayList<HomeTabSubModel> homeTabSubModelArrayList) {
        this.context = context;
        this.homeTabSubModelArrayList = homeTabSubModelArrayList;
    }

    @NonNull
    @Override
    public AdapterHomeTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_home_tabs, parent, false);
        return new AdapterHomeTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterHomeTabViewHolder holder, int position) {
        holder.tvTabName.setText(homeTabSubModelArrayList.get(position).getTabName());

        // For three or more tabs each wraps its content with 25 px margins on both sides.
        if (homeTabSubModelArrayList.size() > 2) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(25, 0, 25, 0);
            holder.llMain.setLayoutParams(layoutParams);
        }

        // A single tab matches the parent in both directions.
        if (homeTabSubModelArrayList.size() == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(25, 0, 25, 0);
            holder.llMain.setLayoutParams(layoutParams);
        }

        if (homeTabSubModelArrayList.size() == 2) {
            // Two tabs each take half the screen width, for example 540 px on a 1080 px screen.
            holder.llMain.getLayoutParams().width = CommonUtils.getScreenWidth() / 2;
        }

        // Icons load only for non-empty URLs; an empty value leaves the image view as it was.
        if (!homeTabSubModelArrayList.get(position).getTabIcon().isEmpty()) {
            Glide.with(context).load(homeTabSubModelArrayList.get(position).getTabIcon()).into(holder.ivFLAG);
        }
        // Views have zero width before their first layout, so on a first bind the underline keeps
        // its layout width; once measured, it copies llTab's width.
        if(holder.tvTabName.getWidth()>0) {
            holder.viewTabSelected.getLayoutParams().width = holder.llTab.getWidth();
        }
        // Only tabs flagged selected show the underline; the others hide it, so a refresh after
        // changing the flags moves the underline.
        if (homeTabSubModelArrayList.get(position).getSelected()) {
            holder.viewTabSelected.setVisibility(View.VISIBLE);
        } else {
            holder.viewTabSelected.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interfaceObj.selectTab(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return homeTabSubModelArrayList.size();
    }

    public class AdapterHomeTabViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llTab, llMain;
        View viewTabSelected;
        TextView tvTabName;
        RoundedImageView ivFLAG;

        public AdapterHomeTabViewHolder(@NonNull View itemView) {
            super(itemView);
            viewTabSelected = itemView.findViewById(R.id.viewTabSelected);
            tvTabName = itemView.findViewById(R.id.tvTabName);
            ivFLAG = itemView.findViewById(R.id.ivFLAG);
            llTab = itemView.findViewById(R.id.llTab);
            llMain = itemView.findViewById(R.id.llMain);
        }
    }

    public void setClickOnAdapterHomeTab(homeTabSelectedInterface interfaceObj) {
        this.interfaceObj = interfaceObj;
    }

    public interface homeTabSelectedInterface {
        public void selectTab(int position);
    }
}
