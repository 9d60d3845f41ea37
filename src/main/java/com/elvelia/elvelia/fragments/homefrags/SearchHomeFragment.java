/*
 * Inflates the explore layout and gives it a single action: tapping the search bar starts
 * SearchFriendsActivity on top of the current activity. The fragment keeps no state of its own.
 */
package com.elvelia.elvelia.fragments.homefrags;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.findFriends.SearchFriendsActivity;

/**
 * The Explore tab of home: its search bar opens the search for people.
 */
public class SearchHomeFragment extends Fragment {

    /**
     * The empty public constructor lets the fragment system re-create this fragment.
     */
    public SearchHomeFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_home, container, false);
        view.findViewById(R.id.tv_search_home).setOnClickListener(v ->
                startActivity(new Intent(requireActivity(), SearchFriendsActivity.class)));
        return view;
    }
}
