/*
 * Validates the typed number, prefixes the selected country code and sends the result as the
 * account's phone. On success the server's stored value is copied into the saved login model
 * before the screen closes. The picker starts on an automatically detected country, and the save
 * handler is the only path to the request.
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.SettingsMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.hbb20.CountryCodePicker;

/**
 * Adds a phone number (country code + number) to the account (updadtePhoneAndEmail), stores it in the saved
 * login model and closes. "phone_add_type" tells which screen asked (FindFriends: "phone_type_contacts").
 */
public class AddPhoneActivity extends AppCompatActivity implements View.OnClickListener {
    private CountryCodePicker ccp;
    private EditText et_phone;
    private SettingsMvvm settingsMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
        CommonUtils.setStatusBarGradiant(this);
        settingsMvvm = ViewModelProviders.of(this).get(SettingsMvvm.class);
        ccp = findViewById(R.id.ccp);
        et_phone = findViewById(R.id.et_phone);
        ccp.setAutoDetectedCountry(true);
        findViewById(R.id.iv_backArrow).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_save) {
            // Checks run on the trimmed input: empty first, then fewer than 8 characters. Only the
            // typed part is counted, not the country code.
            String number = et_phone.getText().toString().trim();
            if (number.isEmpty()) {
                CommonUtils.toast(this, getString(R.string.phone_number_cannot_be_empty));
            } else if (number.length() < 8) {
                CommonUtils.toast(this, getString(R.string.mobile_number_length));
            } else {
                // The code includes its plus sign, so a code of 44 and the input 12345678 are sent
                // as "+4412345678".
                savePhone(ccp.getSelectedCountryCodeWithPlus() + number);
            }
        }
    }

    private void savePhone(String phone) {
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        settingsMvvm.updateEmailPhone(this, CommonUtils.userId(this), "phone", phone).observe(this, result -> {
            // The server message is toasted for both outcomes. On failure the screen stays open
            // for another try.
            CommonUtils.toast(this, result.getMessage());
            if (result.getSuccess().equals("1")) {
                ModelLoginRegister model = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class);
                // Stores the phone from the answer, not the typed one, so the saved login matches
                // the server.
                model.getDetails().setPhone(result.getDetails().getPhone());
                App.getSharedpref().saveModel("register_login_data", model);
                finish();
            }
        });
    }
}
