/*
 * Fetches the signed-in user's coin purchase history through VideoMvvm and shows it in a vertical
 * list. The progress bar is hidden as soon as any response arrives. A success of "1" shows the
 * list in reversed order; any other response hides the list and reveals the empty-history card.
 */
package com.elvelia.elvelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.CoinPurchaseHistoryAdapter;
import com.elvelia.elvelia.models.CoinPurchaseHistoryModel;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private VideoMvvm videoMvvm;
    /**
     * This empty list is replaced by the response's list object once the history loads.
     */
    private List<CoinPurchaseHistoryModel.PurchaseHistory> list = new ArrayList<>();

    RecyclerView rvPurchaseHistory;
    private CoinPurchaseHistoryAdapter coinPurchaseHistoryAdapter;
    private ProgressBar progress_bar;
    ImageView iv_backArrow;
    private MaterialCardView card_no_gifts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history);

        // initViews must run first, since it creates videoMvvm and looks up the views that the
        // history observer uses.
        initViews();
        setClickListeners();
        getCoinPurchaseHistory();


    }

    private void getCoinPurchaseHistory() {
        videoMvvm.getCoinPurchaseHistory(this,CommonUtils.userId(this)).observe(this,
                videoModel -> {
                    // The spinner is hidden on both success and failure, so exactly one of the
                    // list or the empty card is what the user is left with.
                    progress_bar.setVisibility(View.GONE);
                    if (videoModel.getSuccess().equalsIgnoreCase("1")) {
                        rvPurchaseHistory.setVisibility(View.VISIBLE);
                        list = videoModel.getDetails();
                        // Reverses in place before display, so server order [A, B, C] is shown as
                        // C, B, A; the adapter receives this same list object.
                        Collections.reverse(list);
                        setAdapter(list);

                    }
                    else {
                        rvPurchaseHistory.setVisibility(View.GONE);
                        card_no_gifts.setVisibility(View.VISIBLE);
                    }

                }
        );
    }

    private void setAdapter(List<CoinPurchaseHistoryModel.PurchaseHistory> details) {
        coinPurchaseHistoryAdapter = new CoinPurchaseHistoryAdapter(PurchaseHistoryActivity.this, details);
        // A new adapter and layout manager are set on each successful response rather than
        // updating an existing adapter.
        rvPurchaseHistory.setLayoutManager(new LinearLayoutManager(PurchaseHistoryActivity.this));
        rvPurchaseHistory.setAdapter(coinPurchaseHistoryAdapter);
    }

    private void setClickListeners() {
        iv_backArrow.setOnClickListener(this);
    }

    private void initViews() {
        // The ViewModel is created here rather than in onCreate, which is why initViews has to
        // come before getCoinPurchaseHistory.
        videoMvvm= ViewModelProviders.of(this).get(VideoMvvm.class);
        progress_bar =findViewById(R.id.progress_bar);
        card_no_gifts =findViewById(R.id.cardNoPurchaseHistory);
        iv_backArrow=findViewById(R.id.iv_backArrow);
        rvPurchaseHistory=findViewById(R.id.rvPurchaseHistory);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_backArrow){
            onBackPressed();
        }

    }
}
