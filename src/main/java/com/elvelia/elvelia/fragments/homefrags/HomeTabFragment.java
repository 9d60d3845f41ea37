/*
 * Builds the home screen's tabbed area: it inflates the layout, applies the app language through
 * CommonUtils, then connects a swipeable pager to a tab strip. The pager's adapter is built with
 * the stored login flag. findId must run before setAdapter, because setAdapter uses both views it
 * looks up.
 */
package com.elvelia.elvelia.fragments.homefrags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.HomeTabAdapter;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.elvelia.elvelia.utils.FCViewPager;

import java.util.Locale;

public class HomeTabFragment extends Fragment {
    private TabLayout tabLayout;
    private FCViewPager pager;
    private HomeTabAdapter homeTabAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);

        // Changing language
        Locale.getDefault().getLanguage();
        // Runs on every view creation, so the language is applied again each time this tab's view
        // is rebuilt.
        CommonUtils.changeLanguage(getActivity());

        findId(view);

        setAdapter();

        return view;

    }

    private void findId(View view) {

        tabLayout = view.findViewById(R.id.tablayout);
        pager = view.findViewById(R.id.viewpager);


    }

    private void setAdapter() {
        pager.setEnableSwipe(true);

        // Child fragment manager because the pages live inside this fragment; the login flag is
        // read once here, so a login change only takes effect when the view is recreated.
        homeTabAdapter = new HomeTabAdapter(getChildFragmentManager(),getActivity(), (App.getSharedpref()).isLogin(getActivity()));
        pager.setAdapter(homeTabAdapter);
        // Called after setAdapter so TabLayout can build its tabs from the adapter's page titles.
        tabLayout.setupWithViewPager(pager);
        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);

    }

}
