/*
 * Shows the current user's received gifts in a list, loaded through the activity-scoped VideoMvvm.
 * Each resume shows the spinner, requests the history with empty start and end values, and
 * registers this fragment as the CustomModel singleton's listener. When stateChanged is called, it
 * requests again with the singleton's start and end dates. Each response hides the spinner and
 * either fills the list or shows the empty-state card. Tapping a row opens that user's profile.
 */
package com.elvelia.elvelia.fragments.gifts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.adapters.ReceivedAdapter;
import com.elvelia.elvelia.models.CustomModel;
import com.elvelia.elvelia.models.MybeadsModel;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReceivedGiftFragment extends Fragment implements CustomModel.OnCustomStateListener {

    private RecyclerView recyclerView;
    private VideoMvvm videoMvvm;
    private MaterialCardView card_no_gifts;
    private ProgressBar progress_bar;
    private ReceivedAdapter receivedAdapter;
    private List<MybeadsModel.Detail> list=new ArrayList<>();

    public ReceivedGiftFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received_gift, container, false);
        // Scoping to the activity gives every fragment of the same activity the same VideoMvvm
        // instance.
        videoMvvm = ViewModelProviders.of(getActivity()).get(VideoMvvm.class);
        findId(view);
        return view;
    }

    @Override
    public void onResume() {
        // Resetting first keeps an empty-state card from an earlier load from showing under the
        // spinner.
        card_no_gifts.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        getReceived("","");
        // Set on every resume, so date changes made while this fragment is visible reload the list
        // with the chosen range.
        CustomModel.getInstance().setListener(this);
        super.onResume();
    }

    private void getReceived(String start, String end) {
        list=new ArrayList<>();
        videoMvvm.getBeadsHistory(getActivity(), CommonUtils.userId(getActivity()),start ,end)
                .observe(getActivity(), new Observer<MybeadsModel>() {
                    @Override
                    public void onChanged(MybeadsModel model) {
                        progress_bar.setVisibility(View.GONE);
                        // Only a success value equal to "1", ignoring case, fills the list; any
                        // other value hides the list and shows the empty card.
                        if (model.getSuccess().equalsIgnoreCase("1")) {
                            list = model.getDetails();
                            card_no_gifts.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            setAdapter(list);
                        } else {
                            card_no_gifts.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void setAdapter(List<MybeadsModel.Detail> details) {
        // A new adapter is built for each response, replacing the previous one instead of updating
        // its data.
        receivedAdapter=new ReceivedAdapter(getActivity(), details, new ReceivedAdapter.Select() {
            @Override
            public void moveToProfile(String user_id,String user_name) {
                startActivity(new Intent(getActivity(), OtherUserProfileActivity.class)
                        .putExtra("other_user_id", user_id)
                        .putExtra("other_user_name", user_name));
            }
        });
        recyclerView.setAdapter(receivedAdapter);
    }

    /**
     * Must run in onCreateView, because onResume and the callbacks use these views.
     */
    private void findId(View view) {
        progress_bar = view.findViewById(R.id.progress_bar);
        card_no_gifts = view.findViewById(R.id.card_no_gifts);
        recyclerView = view.findViewById(R.id.rv_received);
    }

    @Override
    public void stateChanged() {
        // Only the spinner is shown here; the list and empty card keep their state until the
        // response arrives.
        progress_bar.setVisibility(View.VISIBLE);
        getReceived(CustomModel.getInstance().getStartDate(),CustomModel.getInstance().getEndDate());
    }
}
