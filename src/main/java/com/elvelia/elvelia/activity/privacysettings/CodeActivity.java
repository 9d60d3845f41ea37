/*
 * Reads the name and username from the stored login model once in onCreate and shows the username
 * with an @ prefix. On Share it sends a text, built from a string resource with the username,
 * through the system chooser.
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Shows the user's code (the @username others search for) from the saved login and shares it as text.
 */
public class CodeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set once in onCreate and reused by the share handler, so a change made elsewhere shows only
     * after the screen is reopened.
     */
    private String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        CommonUtils.setStatusBarGradiant(this);
        ModelLoginRegister.Details details = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails();
        username = details.getUsername();
        ((TextView) findViewById(R.id.tv_name)).setText(details.getName());
        ((TextView) findViewById(R.id.tv_code)).setText("@" + username);
        findViewById(R.id.iv_backArrow).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.my_code_share_text, username));
            // A null title lets the chooser use its default heading.
            startActivity(Intent.createChooser(intent, null));
        }
    }
}
