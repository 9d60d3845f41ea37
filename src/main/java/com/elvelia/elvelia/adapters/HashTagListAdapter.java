/*
 * Backs a hashtag autocomplete dropdown. getView fills each row with the tag and its video count,
 * and ListFilter narrows dataList by prefix. The first filter pass snapshots the current list into
 * dataListAllItems. Each later pass searches that snapshot on the Filter's worker thread, and
 * publishResults swaps the matches into dataList on the UI thread. getCount, getItem and getView
 * all read dataList rather than the list held by ArrayAdapter.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelHashTag;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HashTagListAdapter extends ArrayAdapter {

    private Context mContext;
    private int itemLayout;
    private List<ModelHashTag.Detail> dataList = new ArrayList<>();
    private List<ModelHashTag.Detail> dataListAllItems;
    private ListFilter listFilter = new ListFilter();

    public HashTagListAdapter(Context context, int layout, List<ModelHashTag.Detail> dataList) {
        super(context, layout, dataList);
        this.dataList = dataList;
        mContext = context;
        itemLayout = layout;

    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public String getItem(int i) {
        // Returns the hashtag text rather than the Detail, and logs it on each call.
        Log.d("CustomListAdapter", dataList.get(i).getHashtag());
        return dataList.get(i).getHashtag();
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Reuses the recycled row when one is passed in and inflates a new one only otherwise.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.autocomplete_custom_layout, parent, false);
        }
        TextView tvFollowers = (TextView) view.findViewById(R.id.tv_hashtag_followers);
        TextView tvName = (TextView) view.findViewById(R.id.tv_hashtag_name);
        tvName.setText(dataList.get(position).getHashtag());
        tvFollowers.setText(dataList.get(position).getVideoCount() + " " + mContext.getString(R.string.posts) + ".");

        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The copy is taken once, so later changes to dataList's contents are not searched by
            // any filter pass.
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<>(dataList);
                }
            }

            // An empty or null prefix restores the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<ModelHashTag.Detail> matchValues = new ArrayList<>();
                for (ModelHashTag.Detail dataItem : dataListAllItems) {
                    // Matching ignores case and expects a leading '#': the prefix "Fo" matches
                    // "#football" but not "football" or "#nofo".
                    if (dataItem.getHashtag().toLowerCase().startsWith("#" + searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }
                }


                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            if (results.values != null) {
                dataList = (ArrayList<ModelHashTag.Detail>) results.values;

            } else {
                dataList = null;
            }
            CommonUtils.showLog("TotalHashtags", "" + dataList.size());
            // With no matches the adapter is invalidated rather than marked as changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }
}
