/*
 * Feeds a ViewPager with one page per banner. Each page is a layout_viewpager_offers view whose
 * image Glide loads from the banner's image URL. The page view itself serves as the key object:
 * instantiateItem adds and returns it, isViewFromObject compares by equality, and destroyItem
 * removes it from the container. Tapping an image calls Click.onClick with the position and the
 * banner's description, which the callback receives as url. saveState returns null and
 * restoreState ignores its input, so no pager state is kept across restores.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.BannerModel;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    LayoutInflater layoutInflater;
    Context context;
    Click click;
    private List<BannerModel.Detail> bannerlist;


    public BannerAdapter(List<BannerModel.Detail> bannerlist, Context context, Click click) {
        this.bannerlist = bannerlist;
        this.context = context;
        this.click = click;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return bannerlist.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = layoutInflater.inflate(R.layout.layout_viewpager_offers, container, false);
        ImageView imageData = view.findViewById(R.id.img_vp_offer);

        Glide.with(context)
                .load(bannerlist.get(position).getImage())
                .into(imageData);
        // PagerAdapter requires the page to be added to the container before instantiateItem
        // returns it.
        container.addView(view, 0);

        imageData.setOnClickListener(v -> {
            // The position is captured when the page is created, and the description is looked up
            // from the list only at tap time.
            click.onClick(position, bannerlist.get(position).getDescription());
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }

    public interface Click {
        void onClick(int position, String url);
    }

}
