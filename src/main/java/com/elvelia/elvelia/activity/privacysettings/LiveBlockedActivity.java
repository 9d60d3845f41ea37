/*
 * Lists the live bans recorded for the current user and lets each one be lifted. onCreate resolves
 * the user id and view model, binds the views, then subscribes to the ban list. Each emitted
 * result either fills the recycler with a fresh adapter or shows the empty card. The adapter's
 * callback passes a row's position and id to unbanLiveUserlist, which sends the request and, on
 * success, removes that row from the list and tells the adapter.
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.AdapterLiveBlocked;
import com.elvelia.elvelia.models.ModelBanLiveList;
import com.elvelia.elvelia.mvvm.LiveMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveBlockedActivity extends AppCompatActivity {
    private LiveMvvm liveMvvm;
    private ProgressBar progress_bar;
    private AdapterLiveBlocked adapterLiveBlocked;

    private Activity activity;
    private String userId;
    private MaterialCardView card_no_videos;

    private RecyclerView recycler_live_block;

    /**
     * Starts empty and is replaced by the details from a successful response; unbanLiveUserlist
     * removes entries from it by adapter position.
     */
    private List<ModelBanLiveList.Detail> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_blocked);
        CommonUtils.setStatusBarGradiant(this);
        activity = this;
        userId = CommonUtils.userId(this);
        liveMvvm = ViewModelProviders.of(this).get(LiveMvvm.class);
        // Views must be found before getBlockedList subscribes, because the observer writes to
        // progress_bar, the recycler and the empty card.
        findIds();
        getBlockedList();
    }

    private void getBlockedList() {
        liveMvvm.getBanList(activity, userId).observe(this,
                new Observer<ModelBanLiveList>() {
                    @Override
                    public void onChanged(ModelBanLiveList modelBanLiveList) {
                        // Hidden on every response, whether or not it succeeded.
                        progress_bar.setVisibility(View.GONE);


                        // Only a success value of exactly "1" shows the list; any other value,
                        // such as "0", hides the recycler and shows the empty card.
                        if (modelBanLiveList.getSuccess().equals("1")) {
                            recycler_live_block.setVisibility(View.VISIBLE);
                            card_no_videos.setVisibility(View.GONE);
                            list = modelBanLiveList.getDetails();

                            adapterLiveBlocked = new AdapterLiveBlocked(activity, list, new AdapterLiveBlocked.SelectBan() {
                                @Override
                                public void banUnbanLive(int position, String id) {
                                    unbanLiveUserlist(id, position);
                                }
                            });
                            recycler_live_block.setAdapter(adapterLiveBlocked);
                        } else {
                            recycler_live_block.setVisibility(View.GONE);
                            card_no_videos.setVisibility(View.VISIBLE);

                        }
                    }
                });
    }



    private void findIds() {
        //progress_bar
        progress_bar = findViewById(R.id.progress_bar);
        //card_no_videos
        card_no_videos = findViewById(R.id.card_no_videos);
        //recycler_live_block
        recycler_live_block =findViewById( R.id.recycler_live_block);
    }


    public void backPress(View view) {
        onBackPressed();
    }


    private void unbanLiveUserlist(String id, int positon) {
        liveMvvm.banLiveUser(activity, userId, id).observe(this, results -> {
            // The response is a map: success "1" removes the tapped row, so tapping position 2 of
            // four entries leaves three, with the later rows shifting up. The message is toasted
            // in both branches.
            if (results.get("success").toString().equals("1")) {
                boolean status = (boolean) results.get("status");

                list.remove(positon);
                adapterLiveBlocked.notifyItemRemoved(positon);
                Toast.makeText(activity, results.get("message").toString(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, results.get("message").toString(), Toast.LENGTH_SHORT).show();
            }

        });
    }

}
