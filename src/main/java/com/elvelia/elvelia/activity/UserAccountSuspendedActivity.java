/*
 * Shows the suspension notice and sends both the OK button and back through onBackPressed, giving
 * the screen one exit. That exit clears the stored preferences through App, starts the log-in
 * screen in a new, cleared task and finishes.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Tells the user the account is suspended, with the server's "message" extra. OK (or back) ends the
 * login on this device and leads to the log-in screen.
 */
public class UserAccountSuspendedActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_suspended);
        CommonUtils.setStatusBarGradiant(this);

        TextView tv_suspend_message = findViewById(R.id.tv_suspend_message);
        String message = getIntent().getStringExtra("message");
        // An empty or missing message keeps the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            tv_suspend_message.setText(message);
        }
        findViewById(R.id.tv_suspend_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_suspend_ok) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        App.getSharedpref().clearPreferences();
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }
}
