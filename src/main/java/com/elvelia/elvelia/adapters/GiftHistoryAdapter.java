/*
 * Gives a pager one GiftHistoryFragment per entry of TYPES and passes that entry as the gift type
 * the page fetches; the page count follows the length of TYPES.
 */
package com.elvelia.elvelia.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.fragments.gifts.GiftHistoryFragment;

/**
 * Gift history pager: one tab per gift type, each listing the gifts of that type the user received.
 */
public class GiftHistoryAdapter extends FragmentPagerAdapter {
    private static final String[] TYPES = {"Gem", "Star"};
    private Context context;

    public GiftHistoryAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return GiftHistoryFragment.newInstance(TYPES[position]);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are chosen by index, not from TYPES: position 0 gets the gems title and every
        // other position the stars title, so adding a type means changing this line too.
        return context.getString(position == 0 ? R.string.gems : R.string.stars);
    }

    @Override
    public int getCount() {
        return TYPES.length;
    }
}
