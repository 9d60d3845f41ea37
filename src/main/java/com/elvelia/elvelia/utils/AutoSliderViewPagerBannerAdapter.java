/*
 * Turns a list of home banners into ViewPager pages. Each page inflates the offer layout, loads a
 * picture with Glide behind a placeholder, and sends a tap back to the host through Select. The
 * returned object is the inflated view itself. That is why isViewFromObject compares identity and
 * destroyItem removes the object as a View.
 */
package com.elvelia.elvelia.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.HomeBannerSubModel;

import java.util.List;

/**
 * Pages of the home banners (the thumbnail of a video banner, else its picture); a tap passes the
 * banner's position and model to Select.
 */
public class AutoSliderViewPagerBannerAdapter extends PagerAdapter {
    Activity activity;
    List<HomeBannerSubModel> list;
    Select select;

    public AutoSliderViewPagerBannerAdapter(Activity activity, List<HomeBannerSubModel> list, Select select) {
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
        // The list is read live; after changing it the host must call notifyDataSetChanged before
        // the pager asks for positions again.
        HomeBannerSubModel model = list.get(position);
        // A null or empty thumbnail falls back to the banner field. For example, thumbnail "" and
        // banner "b.jpg" loads "b.jpg"; a thumbnail "t.jpg" wins over any banner.
        String picture = TextUtils.isEmpty(model.getBanner_thumbnail()) ? model.getBanner() : model.getBanner_thumbnail();
        Glide.with(activity).load(picture).placeholder(R.drawable.placeholder).into(imageView);
        // Position and model are captured when the page is built, so a tap reports the banner that
        // page shows.
        imageView.setOnClickListener(v -> select.openDetail(position, model));
        // The page must be added to the container here, or it would never appear.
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
        void openDetail(int pos, HomeBannerSubModel model);
    }
}
