/*
 * Runs a live user search. Typing in the field is debounced, and about a second after the last
 * change the trimmed text is sent through FollowMvvm.searchFriends. The result fills a
 * RecyclerView through a newly built AdapterSearchFriends. The shared list backs both the adapter
 * and the row callbacks, which open a user's profile or follow or unfollow that user. Follow
 * results go out as a local broadcast carrying the new status and the row position.
 */
package com.elvelia.elvelia.activity.findFriends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.OtherUserProfileActivity;
import com.elvelia.elvelia.adapters.AdapterSearchFriends;
import com.elvelia.elvelia.javaClasses.FollowUnfollowUser;
import com.elvelia.elvelia.models.ModelSearchFriend;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFriendsActivity extends AppCompatActivity {

    private RecyclerView rv_search_friends;
    private AdapterSearchFriends adapterSearchFriends;
    private FollowMvvm followMvvm;
    private EditText et_search_friends;
    TextView tvNoDataFound;
    /**
     * Rows of the latest successful search. It is reassigned to the response list on each success,
     * and the row callbacks index it by position.
     */
    List<ModelSearchFriend.Detail> list = new ArrayList<>();

    /**
     * Time of the last non-empty edit in milliseconds, read by input_finish_checker.
     */
    Long last_text_edit = 0L;
    Long delay = 1000L; // 1 second after user stops typing
    /**
     * Built with no looper argument while the activity is being created, so it posts to the main
     * thread and the debounce runnable may touch views.
     */
    Handler caseIdHandler =new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(SearchFriendsActivity.this);
        setContentView(R.layout.activity_search_friends);
        CommonUtils.setStatusBarGradiant(this);
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);

        findIds(); //Ids
        textwatcher(); //textwatcher
    }

    // textwatcher
    private void textwatcher() {
        et_search_friends.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                 // Any edit cancels the pending search, so only the last edit in a burst keeps a
                 // runnable queued.
                 caseIdHandler.removeCallbacks(input_finish_checker);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field posts nothing, and the cancel above has already dropped any
                // pending search, so an empty field never sends a query.
                if (editable.length() >= 1) {
                    last_text_edit = System.currentTimeMillis();
                    caseIdHandler.postDelayed(input_finish_checker, delay);
                }
            }
        });
    }

    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            // Needs at least delay minus 500 ms since the last edit. Example: with the last edit
            // at 10000 the runnable runs near 11000, which is past 10500, so the search goes
            // ahead.
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                // user has finished input
                if(et_search_friends.getText().toString().trim().length() >= 1){

                    setRecycler();
                }

            }
        }
    };


    //search friends apis
    private void setRecycler() {
        // Empties the old results before the request. The list only becomes non-empty in a
        // successful response, and that same step creates adapterSearchFriends, so the adapter
        // exists whenever this branch runs.
        if (list.size() != 0) {
            list.clear();
            adapterSearchFriends.notifyDataSetChanged();
        }
        String search = et_search_friends.getText().toString().trim();

        CommonUtils.showProgress(this,getString(R.string.please_wait));

        // Each call observes the LiveData returned for this query, with the activity as lifecycle
        // owner; the progress shown above is dismissed when a response arrives.
        followMvvm.searchFriends(this, CommonUtils.userId(this), search).observe(this, new Observer<ModelSearchFriend>() {
            @Override
            public void onChanged(ModelSearchFriend modelSearchFriend) {
                CommonUtils.dismissProgress();
                if (modelSearchFriend.getSuccess().equalsIgnoreCase("1")) {
                    Log.i("searchFriends", modelSearchFriend.getMessage());
                    // The response list becomes the shared list, and a new adapter is built on it
                    // each time.
                    list = modelSearchFriend.getDetails();
                    if(list.size()==0){
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    } else {
                        tvNoDataFound.setVisibility(View.GONE);
                    }
                    adapterSearchFriends = new AdapterSearchFriends(SearchFriendsActivity.this, list ,new AdapterSearchFriends.Select() {

                        @Override
                        public void moveToId(int position) {

                            // Takes the id from list at the tapped position, so list must still be
                            // the one this adapter was built with.
                            startActivity(new Intent(SearchFriendsActivity.this, OtherUserProfileActivity.class).
                                    putExtra("other_user_id", list.get(position).getId()));

                            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }

                        @Override
                        public void followUnfollow(int position) {

                            follow(position);


                        }
                    });
                    rv_search_friends.setAdapter(adapterSearchFriends);

                } else {
                    // The list was emptied before the request, so this usually shows the no-data
                    // message.
                    if(list.size()==0){
                        tvNoDataFound.setVisibility(View.VISIBLE);
                    } else {
                        tvNoDataFound.setVisibility(View.GONE);
                    }

                    Log.i("searchFriends",modelSearchFriend.getMessage());
                }
            }
        });

    }

    //follow method
    private void follow(int position) {
        // The callback receives a map and reads message, success and following_status from it;
        // success is compared with the string 1.
        FollowUnfollowUser followUnfollowUser = new FollowUnfollowUser(SearchFriendsActivity.this, new FollowUnfollowUser.followCallBack() {
            @Override
            public void followInterfaceCall(Map stringMap) {
                CommonUtils.toast(SearchFriendsActivity.this,""+stringMap.get("message").toString());
                if (stringMap.get("success").equals("1")) {
                    // Both branches send the same folloe_unfollow action with the status string
                    // and the row position, for any local receiver of that action.
                    if(stringMap.get("following_status").equals("1") || stringMap.get("following_status").equals("3")){
                        Intent unfollow = new Intent("folloe_unfollow");
                        unfollow.putExtra("folloe_unfollow", ""+stringMap.get("following_status"));
                        unfollow.putExtra("position", position);
                        LocalBroadcastManager.getInstance(SearchFriendsActivity.this).sendBroadcast(unfollow);
                    }else {
                        Intent follow = new Intent("folloe_unfollow");
                        follow.putExtra("folloe_unfollow", ""+stringMap.get("following_status"));
                        follow.putExtra("position", position);
                        LocalBroadcastManager.getInstance(SearchFriendsActivity.this).sendBroadcast(follow);
                    }
                } else {
                    Log.i("follow",stringMap.get("message").toString());
                }
            }
        });
        // Takes the user id from the current list at the tapped position.
        followUnfollowUser.followUnfollow(list.get(position).getId());
    }

    //Ids
    private void findIds() {
        et_search_friends = (EditText) findViewById(R.id.et_search_friends);
        tvNoDataFound = (TextView) findViewById(R.id.tvNoDataFound);
        rv_search_friends = (RecyclerView) findViewById(R.id.rv_search_friends);
    }

    //back pressed
    public void backPress(View view) {
        onBackPressed();
    }

}
