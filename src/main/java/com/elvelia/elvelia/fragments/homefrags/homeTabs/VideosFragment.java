/*
 * Shows a two-column grid of videos loaded page by page through VideoMvvm and filtered by the
 * user's subscription value. onCreateView builds the grid, requests the first page, attaches a
 * FollowzAdapter over list and adds a scroll listener that requests the next page when the visible
 * positions reach limit. Each result appends the permitted videos to list, advances start by the
 * number returned and sets limit to the list size. hitStatus marks a request in flight, so a
 * scroll trigger during it shows a toast instead of a second request. Tapping a video hands the
 * list to the app singleton and opens SelectedVideoActivity at that position.
 */
package com.elvelia.elvelia.fragments.homefrags.homeTabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.activity.SelectedVideoActivity;
import com.elvelia.elvelia.adapters.FollowzAdapter;
import com.elvelia.elvelia.adapters.VideoHomeAdapter;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment {
    private View view;
    private RecyclerView rv_videos;
    private ProgressBar progress_bar;
    /**
     * type is sent with each page request and passed on as "type_video_home".
     */
    private String userId = "", startLimit = "0", type = "video";
    private VideoMvvm videoMvvm;
    private VideoHomeAdapter videoHomeAdapter;
    private List<GetFollowVideoPojo.Detail> list = new ArrayList<>();
    private MaterialCardView card_no_videos;
    /**
     * Set only by a touch scroll and cleared when a page load is triggered, so one gesture starts
     * at most one request.
     */
    boolean isScrolling = false;
    int currentItes, totalItem, scrollOutItems;
    GridLayoutManager linearLayoutManager;
    boolean hitStatus = false;
    FollowzAdapter followzAdapter;
    /**
     * start is the server offset of the next page; limit is the visible-item count the scroll
     * check compares against, beginning at 10.
     */
    private int start = 0, limit = 10;
    /**
     * Stays "0" unless a stored "other_user_model" exists, in which case CommonUtils.subscription
     * supplies it; it decides which videos pass the filter.
     */
    private String currentSubscription = "0";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.fragment_videos, container, false);
        }

        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        if (App.getSharedpref().getModel("other_user_model", OtherUserDataModel.class) != null)
            currentSubscription = CommonUtils.subscription(getActivity());

        findId(view);

        LayoutAnimationController controller;
        controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_anim_left);
        rv_videos.setLayoutAnimation(controller);
        // linearLayoutManager is created in findId, which has to run before this line.
        rv_videos.setLayoutManager(linearLayoutManager);
        setAdapter();
        followzAdapter = new FollowzAdapter(getContext(), list, false, new FollowzAdapter.Click() {
            @Override
            public void onClick(int position, GetFollowVideoPojo.Detail model) {
                Intent intent = new Intent(getActivity(), SelectedVideoActivity.class);
                // The shared list together with the start, limit and type extras gives
                // SelectedVideoActivity this grid's paging state.
                App.getSingleton().setHomeVideosList(list);
                intent.putExtra("position", position);
                intent.putExtra("single_video_type", "HOME");
                intent.putExtra("start_limit", start);
                intent.putExtra("end_limit", limit);
                intent.putExtra("type_video_home", type);
                startActivity(intent);
            }

            @Override
            public void onProfileClick(int position) {
                startActivity(new Intent(requireActivity(), OtherUserProfileActivity.class)
                        .putExtra("other_user_id", list.get(position).getUserId())
                );
            }

            @Override
            public void share(int position) {

            }

            @Override
            public void onHashTagClick(int position, String tag) {

            }
        }, null, rv_videos);
        rv_videos.setAdapter(followzAdapter);
        rv_videos.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a touch-driven scroll counts; flings alone leave isScrolling unchanged.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentItes = linearLayoutManager.getChildCount();
                totalItem = linearLayoutManager.getItemCount();
                scrollOutItems = linearLayoutManager.findFirstVisibleItemPosition();

                // The sum must equal limit exactly: 4 children on screen with first visible
                // position 6 and limit 10 give 10, which loads the next page, while a sum that
                // skips past limit loads nothing.
                if (isScrolling && (currentItes + scrollOutItems == limit)) {
                    isScrolling = false;
                    if (!hitStatus)
                        setAdapter();
                    else
                        Toast.makeText(getActivity(), R.string.loading_more_videos, Toast.LENGTH_SHORT).show();

                }

            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only passes the hint to the superclass; the fragment does not react to visibility.
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void setAdapter() {
        // Stays true until a result arrives; each call observes the LiveData returned by a fresh
        // getFollowVideoResults request.
        hitStatus = true;
        userId = CommonUtils.userId(getActivity());
        videoMvvm.getFollowVideoResults(getActivity(), userId, String.valueOf(start), type,
                "0").observe(getViewLifecycleOwner(), new Observer<GetFollowVideoPojo>() {
            @Override
            public void onChanged(GetFollowVideoPojo getFollowVideoPojo) {
                progress_bar.setVisibility(View.GONE);
                hitStatus = false;
                if (getFollowVideoPojo.getSuccess().equalsIgnoreCase("1")) {
                    for (int i = 0; i < getFollowVideoPojo.getDetails().size(); i++) {


                        String videoView = getFollowVideoPojo.getDetails().get(i).getViewVideo();

                        // Subscription "0" or "-1" keeps only viewVideo "0"; "-2" or "-3" keeps
                        // "0", "2" and "3"; any other subscription value keeps nothing from the
                        // page.
                        if (currentSubscription.equals("0") || currentSubscription.equals("-1")) {
                            if (videoView.equals("0"))
                                list.add(getFollowVideoPojo.getDetails().get(i));
                        } else if (currentSubscription.equals("-2") || currentSubscription.equals("-3")) {
                            if (videoView.equals("0") || videoView.equals("2") || videoView.equals("3"))
                                list.add(getFollowVideoPojo.getDetails().get(i));
                        }
                    }

                    // The offset advances by the number of videos the server returned and the new
                    // limit becomes the filtered list size. Example: start 0, 10 returned, 7 items
                    // kept gives start 10 and limit 7.
                    start = start + getFollowVideoPojo.getDetails().size();
                    limit = list.size();

                    followzAdapter.notifyDataSetChanged();
                } else {
                    // A failed page hides the grid only when no earlier pages are showing.
                    if (list.isEmpty()) {
                        card_no_videos.setVisibility(View.VISIBLE);
                        rv_videos.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    private void findId(View view) {
        progress_bar = view.findViewById(R.id.progress_bar);
        rv_videos = view.findViewById(R.id.rv_videos);
        card_no_videos = view.findViewById(R.id.card_no_videos);
        // Two columns; the scroll listener reads its child count and first visible position.
        linearLayoutManager = new GridLayoutManager(getContext(), 2);

    }
}
