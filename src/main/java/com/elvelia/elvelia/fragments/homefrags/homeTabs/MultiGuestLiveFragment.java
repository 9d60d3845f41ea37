/*
 * Inflates the multi-guest live layout and looks up its list, progress bar and empty-state card
 * each time the fragment's view is created.
 */
package com.elvelia.elvelia.fragments.homefrags.homeTabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.MultiGuestAdapter;

public class MultiGuestLiveFragment extends Fragment {
    private RecyclerView recyclerView;
    private MultiGuestAdapter multiGuestAdapter;
    private ProgressBar progress_bar;
    private MaterialCardView card_no_live;

    public MultiGuestLiveFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_multi_guest_live, container, false);

        // Each creation re-points the view fields at the newly inflated layout, because the layout
        // is inflated afresh on every call.
        findId(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Creates a MultiGuestAdapter with no data passed in, hides the progress bar and gives the
     * list a left-entry layout animation.
     */
    private void setAdapter() {
        progress_bar.setVisibility(View.GONE);
        multiGuestAdapter = new MultiGuestAdapter();
        recyclerView.setAdapter(multiGuestAdapter);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_anim_left);
        recyclerView.setLayoutAnimation(controller);
    }

    private void findId(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_mutliguest);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        card_no_live = (MaterialCardView) view.findViewById(R.id.card_no_live);
    }
}
