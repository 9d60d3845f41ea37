package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

/**
 * Monthly support: the followed streamers the user supports now, and the way to support a new one
 * (SelectedStreamerActivity, which gets the "coin" and "recievedCoin" extras passed on).
 */
public class MonthlySupportActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_backArrow;
    private TextView tv_support_new_streamer;
    private RecyclerView rv_monthly_support;
    private ProgressBar progress_bar;
    private MaterialCardView card_no_supports;
    private FollowMvvm followMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_support);
        CommonUtils.setStatusBarGradiant(this);
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);
        iv_backArrow = findViewById(R.id.iv_backArrow);
        iv_backArrow.setOnClickListener(this);
        tv_support_new_streamer = findViewById(R.id.tv_support_new_streamer);
        tv_support_new_streamer.setOnClickListener(this);
        rv_monthly_support = findViewById(R.id.rv_monthly_support);
        progress_bar = findViewById(R.id.progress_bar);
        card_no_supports = findViewById(R.id.card_no_supports);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so a streamer supported meanwhile shows up.
        getSupportedStreamers();
    }

    private void getSupportedStreamers() {
        progress_bar.setVisibility(View.VISIBLE);
        followMvvm.getfollowing(this, CommonUtils.userId(this)).observe(this, modelFollowers -> {
            progress_bar.setVisibility(View.GONE);
            List<ModelFollowers.Detail> supported = new ArrayList<>();
            if (modelFollowers.getSuccess().equalsIgnoreCase("1")) {
                for (ModelFollowers.Detail detail : modelFollowers.getDetails()) {
                    // A non-empty monthly value marks a streamer the user supports.
                    if (!detail.getMonthly().equals("")) {
                        supported.add(detail);
                    }
                }
            }
            card_no_supports.setVisibility(supported.isEmpty() ? View.VISIBLE : View.GONE);
            rv_monthly_support.setAdapter(new MonthlySupportAdapter(this, supported, false, new MonthlySupportAdapter.Click() {
                @Override
                public void onClick(int position, String title, String coin, String monthly, String newMonthly) {
                }

                @Override
                public void onThreeDotsClick(int position, View view) {
                }
            }));
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_support_new_streamer) {
            startActivity(new Intent(this, SelectedStreamerActivity.class)
                    .putExtra("coin", getIntent().getStringExtra("coin"))
                    .putExtra("recievedCoin", getIntent().getStringExtra("recievedCoin")));
        }
    }
}
