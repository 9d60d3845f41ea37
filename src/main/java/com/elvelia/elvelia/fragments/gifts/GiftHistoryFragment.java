/*
 * Fetches the gift history for the type in its arguments each time the page resumes. Each gift
 * becomes one formatted text row in a plain list. A progress bar shows while the request runs, and
 * a message view shows when there are no rows. The view model comes from the activity, so both
 * pages of the pager share one VideoMvvm.
 */
package com.elvelia.elvelia.fragments.gifts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.GIftHistoryModel;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of GiftHistoryAdapter: the gifts of one type ("Gem" or "Star") the current user received.
 */
public class GiftHistoryFragment extends Fragment {

    private ListView lv_gifts;
    private TextView tv_no_gifts;
    private ProgressBar progress_bar;
    private VideoMvvm videoMvvm;

    public static GiftHistoryFragment newInstance(String type) {
        GiftHistoryFragment fragment = new GiftHistoryFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_history, container, false);
        // Scoped to the activity, not to this fragment, so the Gem and Star pages use the same
        // view model instance.
        videoMvvm = ViewModelProviders.of(getActivity()).get(VideoMvvm.class);
        lv_gifts = view.findViewById(R.id.lv_gifts);
        tv_no_gifts = view.findViewById(R.id.tv_no_gifts);
        progress_bar = view.findViewById(R.id.progress_bar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here instead of in onCreateView reloads the list every time the page is
        // resumed.
        getGiftHistory();
    }

    private void getGiftHistory() {
        String type = getArguments().getString("type");
        // Any type other than exactly "Star" is labelled with the gems unit.
        String unit = getString(type.equals("Star") ? R.string.stars : R.string.gems);
        progress_bar.setVisibility(View.VISIBLE);
        videoMvvm.giftHistory(getActivity(), CommonUtils.userId(getActivity()), type).observe(getViewLifecycleOwner(), model -> {
            progress_bar.setVisibility(View.GONE);
            List<String> rows = new ArrayList<>();
            // A success of "1", in any letter case, builds one row per detail: a gift titled Rose
            // worth 10 becomes the gift_history_row string filled with Rose, 10, the unit, the
            // detail's name and its creation time.
            if (model.getSuccess().equalsIgnoreCase("1")) {
                for (GIftHistoryModel.Detail detail : model.getDetails()) {
                    rows.add(getString(R.string.gift_history_row, detail.getTitle(), detail.getCoin(), unit, detail.getName(), detail.getCreated()));
                }
            } else {
                tv_no_gifts.setText(model.getMessage());
            }
            // The empty view shows whenever no rows were built: on failure it carries the server's
            // message, and on a success with no details it keeps whatever text it already had.
            tv_no_gifts.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            // A new adapter is set each time, so a reload replaces the old rows rather than adding
            // to them.
            lv_gifts.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        });
    }
}
