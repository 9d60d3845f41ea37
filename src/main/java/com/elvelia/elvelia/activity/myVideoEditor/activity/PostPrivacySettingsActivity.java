/*
 * Sets three switches from the opening intent and writes their states back as the result whenever
 * the screen is left by Done or back. Done routes through onBackPressed, so both exits share the
 * one place that builds the result.
 */
package com.elvelia.elvelia.activity.myVideoEditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Privacy of the post being made: whether others may comment on it, duet with it and download it.
 * Opened with the current "comments", "duets" and "downloads" flags ("1" allows, "0" forbids); Done
 * or back returns the chosen flags under the same names.
 */
public class PostPrivacySettingsActivity extends AppCompatActivity {
    private Switch switch_comments, switch_duet, switch_downloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_post_privacy_settings);
        CommonUtils.setStatusBarGradiant(this);
        switch_comments = findViewById(R.id.switch_comments);
        switch_duet = findViewById(R.id.switch_duet);
        switch_downloads = findViewById(R.id.switch_downloads);
        // Only an extra of exactly "0" unchecks a switch. A missing extra (null) or any other
        // value leaves it on.
        switch_comments.setChecked(!"0".equals(getIntent().getStringExtra("comments")));
        switch_duet.setChecked(!"0".equals(getIntent().getStringExtra("duets")));
        switch_downloads.setChecked(!"0".equals(getIntent().getStringExtra("downloads")));
        findViewById(R.id.btn_done).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would receive none.
        setResult(RESULT_OK, new Intent()
                .putExtra("comments", switch_comments.isChecked() ? "1" : "0")
                .putExtra("duets", switch_duet.isChecked() ? "1" : "0")
                .putExtra("downloads", switch_downloads.isChecked() ? "1" : "0"));
        super.onBackPressed();
    }
}
