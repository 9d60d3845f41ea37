/*
 * Shows a static screen and, on each creation, stops any live broadcast for the stored user id.
 * Back and the OK button share one path: this activity finishes, the splash screen starts as the
 * root of a fresh task, and the saved "pip_mode" preference is set to false.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.agoraLive.utils.services.LiveExitService;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

public class YourCustomErrorActivity extends AppCompatActivity implements View.OnClickListener {
    TextView tv_EndStream_OK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_custom_error);
        findIds();
        LiveExitService.stopBroadcastingUsingUserID(CommonUtils.userId(this));
    }
    private void findIds() {
        tv_EndStream_OK = findViewById(R.id.tv_EndStream_OK);

        //Setting Click Listener
        tv_EndStream_OK.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity first; the splash launch and the preference
        // write still run after it.
        super.onBackPressed();
        Intent intent = new Intent(this, SplashActivity.class);
        // Together these flags clear the existing task, so the splash screen becomes its only
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        App.getSharedpref().savePIPMode("pip_mode", false);
    }

    @Override
    public void onClick(View v) {
        // Routes OK through onBackPressed so both exits restart the app the same way.
        if (v.getId() == R.id.tv_EndStream_OK)
            onBackPressed();
    }
}
