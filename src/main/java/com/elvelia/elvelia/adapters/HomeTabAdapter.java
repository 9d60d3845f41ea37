/*
 * Supplies the home screen's tab fragments and titles to a ViewPager through FragmentPagerAdapter.
 * getCount reports one page when logged in and none otherwise. In practice only position 0 is
 * requested, which gives LiveFragment under the live title.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.fragments.homefrags.homeTabs.LiveFragment;
import com.elvelia.elvelia.fragments.homefrags.homeTabs.MultiGuestLiveFragment;
import com.elvelia.elvelia.fragments.homefrags.homeTabs.NearByFragment;
import com.elvelia.elvelia.fragments.homefrags.homeTabs.VideosFragment;

public class HomeTabAdapter extends FragmentPagerAdapter {
    Context context;
    boolean isLogin;
    /**
     * FragmentPagerAdapter keeps the fragments it has created in the manager, so getItem runs only
     * for a page whose fragment does not exist yet.
     */
    public HomeTabAdapter(FragmentManager homeTabManager, Context context,boolean isLogin) {
        super(homeTabManager);
        this.context=context;
        this.isLogin=isLogin;
    }

    @Override
    public Fragment getItem(int position) {

        // Positions not listed in either switch, such as 1 when logged in, fall through to null.
        if(isLogin){
            switch (position){
                case 0:
                    return new LiveFragment();
                case 2:
                    return new VideosFragment();
                case 3:
                    return new NearByFragment();
                case 4:
                    return new MultiGuestLiveFragment();
            }
        }else {
            switch (position) {
                case 0:
                    return new NearByFragment();
                case 1:
                    return new VideosFragment();
                case 2:
                    return new MultiGuestLiveFragment();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        if(isLogin){
            return 1;
        }else {
            return 0;
        }
    }
    @Override
    public CharSequence getPageTitle(int position) {

        // Only position 0 has a title when logged in; every other case returns null.
        if(isLogin){
            switch(position){
                case 0:
                    return context.getResources().getString(R.string.live);
            }
        }
        return null;
    }
}
