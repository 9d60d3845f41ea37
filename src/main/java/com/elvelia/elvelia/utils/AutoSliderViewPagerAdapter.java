/*
 * Turns a list of ad models into ViewPager pages. Each page inflates the offer layout, loads the
 * ad's image with Glide behind a placeholder, and sends a tap back to the host through Select. The
 * page object is the inflated view itself. That is why isViewFromObject compares identity and
 * destroyItem removes the object as a View.
 */
package com.elvelia.elvelia.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ChannelsModel;

import java.util.List;

/**
 * Pages of a channel's ads (their pictures); a tap passes the ad's position and model to Select.
 */
public class AutoSliderViewPagerAdapter extends PagerAdapter {
    Activity activity;
    List<ChannelsModel.AdsModel> list;
    Select select;

    public AutoSliderViewPagerAdapter(Activity activity, List<ChannelsModel.AdsModel> list, Select select) {
        this.activity = activity;
        this.list = list;
        this.select = select;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_viewpager_offers, container, false);
        ImageView imageView = view.findViewById(R.id.img_vp_offer);
        // The list is read live. After changing it, the host must call notifyDataSetChanged, or
        // ViewPager throws when the count no longer matches.
        ChannelsModel.AdsModel model = list.get(position);
        Glide.with(activity).load(model.getImage()).placeholder(R.drawable.placeholder).into(imageView);
        // Position and model are captured when the page is built, so a tap reports the ad that
        // page shows.
        imageView.setOnClickListener(v -> select.openDetail(position, model));
        // The page must be added to the container here; PagerAdapter does not add it, and an
        // unadded view would never appear.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public interface Select {
        void openDetail(int pos, ChannelsModel.AdsModel model);
    }
}
