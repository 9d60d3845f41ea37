/*
 * Shows gift history as swipeable tabs. onCreate sets the layout and a gradient status bar, binds
 * the views, then gives the ViewPager a GiftHistoryAdapter built on the support fragment manager.
 * The TabLayout is linked to the pager, and the close icon goes back.
 */
package com.elvelia.elvelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.GiftHistoryAdapter;
import com.elvelia.elvelia.utils.CommonUtils;

public class GiftHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager pager;
    private ImageView close;
    private GiftHistoryAdapter giftHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_history);
        CommonUtils.setStatusBarGradiant(this);

        findId();

        setAdapter();
    }

    private void findId() {
        close = findViewById(R.id.iv_close);
        close.setOnClickListener(this);
        tabLayout = findViewById(R.id.tablayoutGift);
        pager = findViewById(R.id.viewpagerGift);
    }

    private void setAdapter() {

        // The adapter gets the support fragment manager, and the activity as a second argument.
        giftHistoryAdapter = new GiftHistoryAdapter(getSupportFragmentManager(), GiftHistoryActivity.this);

        pager.setAdapter(giftHistoryAdapter);

        // Builds the tabs from the pager's adapter, so it runs after setAdapter and tab selection
        // and swiping stay in step.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener; it returns to the previous screen.
        switch (v.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }
}
