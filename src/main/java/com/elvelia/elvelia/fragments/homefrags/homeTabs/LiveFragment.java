/*
 * Builds a two-page pager with the child fragment manager and binds the tab bar to it, so the tabs
 * and their titles come from the pager adapter.
 */
package com.elvelia.elvelia.fragments.homefrags.homeTabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.fragments.homefrags.live.JapanLiveFragment;

/**
 * The live home (the home pager's live page): tabs of the running lives, JapanLiveFragment (the
 * lives with banners and filters) and NearByFragment (the lives near the user).
 */
public class LiveFragment extends Fragment {

    public LiveFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tablayout_live);
        ViewPager pager = view.findViewById(R.id.viewpager_live);

        // The child fragment manager ties the pages to this fragment's lifecycle, and
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible tab reach onResume while the
        // other stays started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is JapanLiveFragment and every other position is NearByFragment;
                // getItem, getCount and getPageTitle must be changed together to add a tab.
                return position == 0 ? JapanLiveFragment.newInstance() : new NearByFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.live_tab_japan : R.string.live_tab_nearby);
            }
        });
        tabLayout.setupWithViewPager(pager);
        return view;
    }
}
