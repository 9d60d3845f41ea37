/*
 * Shows an update prompt whose wording and exits depend on the "isFromUpdte" extra, read once in
 * onCreate and kept for onBackPressed. The update button opens the app's store listing and leaves
 * this screen open. The later link and a normal back just finish it.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Asks the user to update the app from its store page. With "isFromUpdte" true the update is
 * forced: there is no "later", and back closes the app.
 */
public class UpdateAppActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Defaults to false when the extra is missing, which gives the optional prompt.
     */
    private boolean isFromUpdte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_update_app);
        CommonUtils.setStatusBarGradiant(this);
        isFromUpdte = getIntent().getBooleanExtra("isFromUpdte", false);

        TextView tv_update_message = findViewById(R.id.tv_update_message);
        TextView tv_update_later = findViewById(R.id.tv_update_later);
        if (isFromUpdte) {
            tv_update_message.setText(getString(R.string.update_required_message));
            tv_update_later.setVisibility(View.GONE);
        } else {
            tv_update_message.setText(getString(R.string.update_available_message));
        }
        findViewById(R.id.btn_update_app).setOnClickListener(this);
        tv_update_later.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_update_app) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } else if (v.getId() == R.id.tv_update_later) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromUpdte) {
            // finishAffinity closes every activity of this task, not just this one, so a forced
            // update cannot be skipped by going back.
            finishAffinity();
        } else {
            super.onBackPressed();
        }
    }
}
