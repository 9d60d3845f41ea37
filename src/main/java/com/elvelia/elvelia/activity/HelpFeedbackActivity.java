/*
 * Shows a menu of three help screens plus a back arrow. onCreate registers the activity itself as
 * the click listener for all four views, and onClick routes each tap by view id to its target
 * screen. Nothing is passed to the opened screens and no state is kept here.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.privacysettings.HelpCenterActivity;
import com.elvelia.elvelia.activity.privacysettings.ReportProblemActivity;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Help and feedback entry of the home drawer: opens the problem report, the support form or the help centre.
 */
public class HelpFeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_feedback);
        CommonUtils.setStatusBarGradiant(this);
        // All four views share this one listener, so a new entry needs both a registration here
        // and a branch in onClick.
        findViewById(R.id.iv_backArrow).setOnClickListener(this);
        findViewById(R.id.tv_report_problem).setOnClickListener(this);
        findViewById(R.id.tv_customer_support).setOnClickListener(this);
        findViewById(R.id.tv_help_center).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            // Back closes only this screen, the same as the system back button.
            onBackPressed();
        } else if (view.getId() == R.id.tv_report_problem) {
            startActivity(new Intent(this, ReportProblemActivity.class));
        } else if (view.getId() == R.id.tv_customer_support) {
            startActivity(new Intent(this, CustomerSupportActivity.class));
        } else if (view.getId() == R.id.tv_help_center) {
            startActivity(new Intent(this, HelpCenterActivity.class));
        }
    }
}
