/*
 * Loads the private-account flag from the server into the switch once. On each switch tap it asks
 * the server to toggle the flag and shows the state the server returns. Both requests return
 * LiveData observed with this activity as owner, so their callbacks are tied to this screen's
 * lifecycle.
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.mvvm.SettingsMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * The private-account switch (read with privateAccountStatus, switched with accountType) and the list of users
 * banned from my lives (LiveBlockedActivity).
 */
public class PrivacyAndSafetyActivity extends AppCompatActivity implements View.OnClickListener {
    private SwitchCompat switch_private_account;
    private SettingsMvvm settingsMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_and_safety);
        CommonUtils.setStatusBarGradiant(this);
        settingsMvvm = ViewModelProviders.of(this).get(SettingsMvvm.class);
        switch_private_account = findViewById(R.id.switch_private_account);
        findViewById(R.id.iv_backArrow).setOnClickListener(this);
        findViewById(R.id.tv_live_blocked).setOnClickListener(this);
        switch_private_account.setOnClickListener(this);
        // the switch stays disabled until the server has told the current state
        settingsMvvm.getPrivacySettings(this, CommonUtils.userId(this)).observe(this, settings -> {
            if (settings.getSuccess().equals("1")) {
                // A reply with a success value other than "1" leaves the switch untouched and
                // shows the server message.
                switch_private_account.setChecked(settings.getDetails().getPrivateAccount());
                switch_private_account.setEnabled(true);
            } else {
                CommonUtils.toast(this, settings.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_live_blocked) {
            startActivity(new Intent(this, LiveBlockedActivity.class));
        } else if (view.getId() == R.id.switch_private_account) {
            // the tap already flipped the switch; the server's answer decides what it shows
            switch_private_account.setEnabled(false);
            // The request carries no desired state, only the user id, and the new state comes back
            // in the reply.
            settingsMvvm.privateAccount(this, CommonUtils.userId(this)).observe(this, map -> {
                switch_private_account.setEnabled(true);
                if (String.valueOf(map.get("success")).equals("1")) {
                    // Only a Boolean true under "status" checks the switch. A missing key or any
                    // other type, such as a string, unchecks it.
                    switch_private_account.setChecked(Boolean.TRUE.equals(map.get("status")));
                } else {
                    // On failure the tap's flip is reversed, returning the switch to its previous
                    // state.
                    switch_private_account.setChecked(!switch_private_account.isChecked());
                }
                CommonUtils.toast(this, String.valueOf(map.get("message")));
            });
        }
    }
}
