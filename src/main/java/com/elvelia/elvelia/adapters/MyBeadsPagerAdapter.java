/*
 * Backs a pager with a single page: position 0 is a new ReceivedGiftFragment titled with the
 * gift_history string. Since getCount returns 1, the pager only asks for position 0, and the null
 * returns for other positions are not reached.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.fragments.gifts.ReceivedGiftFragment;

public class MyBeadsPagerAdapter extends FragmentPagerAdapter {
    Context context;

    public MyBeadsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The context is used only to resolve the page title string.
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: {
                return new ReceivedGiftFragment();
            }
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(R.string.gift_history);

        }
        return null;
    }

    @Override
    public int getCount() {
        return 1;
    }

}
