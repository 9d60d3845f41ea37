/*
 * Lists the streamers the user follows who have no monthly support yet, and opens the support
 * purchase screen for the one picked. onCreate reads the coin extras and binds the views. onResume
 * reloads the list through FollowMvvm each time the screen comes to the front. onStart first picks
 * up any coin total left in WithdrawActivity.updatedCoin and then clears it. Clicks are routed by
 * view id in onClick, and the withdraw button passes the current recievedCoin on to
 * WithdrawActivity.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.MonthlySupportAdapter;
import com.elvelia.elvelia.models.ModelFollowers;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectedStreamerActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_withdraw;
    private ImageView iv_backArrow;
    private TextView tv_support_new_streamer;
    private TextView tv_ss_current_supported_streamer;
    private TextView tv_ss_current_supported;
    private MaterialCardView card_no_followers;
    /**
     * Coin totals from the launching intent, null when the extra is absent. recievedCoin may later
     * be replaced in onStart, and it is the value handed to the withdraw screen.
     */
    private String getCoin = "";
    private String recievedCoin = "";
    private FollowMvvm followMvvm;
    private List<ModelFollowers.Detail> listFollowers = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar progress_bar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_streamer);
        CommonUtils.setStatusBarGradiant(this);
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        getCoin = getIntent().getStringExtra("coin");
        recievedCoin = getIntent().getStringExtra("recievedCoin");
        findId();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A non-empty WithdrawActivity.updatedCoin replaces the local total once and is then reset
        // to "", so later starts do not apply the same value again. onStart runs before onResume,
        // so the total is current before the list reloads.
        if(!WithdrawActivity.updatedCoin.equals("")){
            recievedCoin = WithdrawActivity.updatedCoin;
            WithdrawActivity.updatedCoin = "";
        }
    }

    private void findId() {
        recyclerView = findViewById(R.id.rv_coinsList);
        progress_bar=findViewById(R.id.progress_bar);
        iv_backArrow=findViewById(R.id.iv_backArrow);
        iv_backArrow.setOnClickListener(this);
        tv_withdraw = findViewById(R.id.tv_openWithdraw);
        tv_withdraw.setOnClickListener(this);
        tv_support_new_streamer=findViewById(R.id.tv_support_new_streamer);
        tv_support_new_streamer.setOnClickListener(this);
        tv_ss_current_supported_streamer=findViewById(R.id.tv_ss_current_supported_streamer);
        tv_ss_current_supported_streamer.setOnClickListener(this);
        tv_ss_current_supported=findViewById(R.id.tv_ss_current_supported);
        tv_ss_current_supported.setOnClickListener(this);
        card_no_followers=findViewById(R.id.card_no_followers);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_close){
            onBackPressed();
        }else if(v.getId() == R.id.tv_purchase_history){
            startActivity(new Intent(this, PurchaseCoinActivity.class));
        }else if(v.getId() == R.id.tv_openWithdraw){
            // Passes recievedCoin, which already includes any total picked up in onStart.
            startActivity(new Intent(this, WithdrawActivity.class).putExtra("coin",recievedCoin));
        }
        else if(v.getId() == R.id.iv_backArrow){
            onBackPressed();
        }
        else if(v.getId() == R.id.tv_support_new_streamer){
            // Starts another instance of this same activity on top of the current one.
            startActivity(new Intent(this, SelectedStreamerActivity.class));
        }
    }

    private void getFollowingList() {
        // Clearing first keeps repeated onResume reloads from adding the same streamers twice.
        listFollowers.clear();
        progress_bar.setVisibility(View.VISIBLE);
        followMvvm.getfollowing(this, CommonUtils.userId(this)).observe(this, new Observer<ModelFollowers>() {
            @Override
            public void onChanged(ModelFollowers modelFollowers) {
                progress_bar.setVisibility(View.GONE);
                // A success value of "1", in any letter case, means the details list can be read;
                // any other value shows the empty card instead.
                if (modelFollowers.getSuccess().equalsIgnoreCase("1")) {
                    Log.i("followers", modelFollowers.getMessage());
                    // Only followed streamers without a monthly support yet
                    for (int i = 0; i < modelFollowers.getDetails().size(); i++) {
                        // For example, if three streamers are followed and one has a non-empty
                        // monthly value, two rows are shown.
                        if (modelFollowers.getDetails().get(i).getMonthly().equals("")) {
                            listFollowers.add(modelFollowers.getDetails().get(i));
                        }
                    }
                    if (listFollowers.size() != 0) {
                        // The adapter receives the filtered list and the flag true. A row click
                        // opens Purchase_SupportActivity with the followed user's id as
                        // FollowingUserId, and the three-dots callback does nothing.
                        MonthlySupportAdapter monthlySupportAdapter = new MonthlySupportAdapter(SelectedStreamerActivity.this, listFollowers, true, new MonthlySupportAdapter.Click() {
                            @Override
                            public void onClick(int position, String status, String folllowerId, String userId1, String followuserid) {
                                startActivity(new Intent(SelectedStreamerActivity.this, Purchase_SupportActivity.class)
                                        .putExtra("FollowingUserId", followuserid));
                            }

                            @Override
                            public void onThreeDotsClick(int position, View v) {

                            }
                        });
                        recyclerView.setAdapter(monthlySupportAdapter);
                    } else {
                        // When no streamer is left after filtering, the empty card is shown and
                        // the RecyclerView stays visible.
                        card_no_followers.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        Log.i("followers", modelFollowers.getMessage());
                    }
                } else {
                    card_no_followers.setVisibility(View.VISIBLE);
                    Log.i("followers", modelFollowers.getMessage());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the user returns to this screen, not only
        // when it is first created.
        getFollowingList();
    }
}
