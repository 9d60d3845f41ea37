/*
 * Collects the name, e-mail, birth date and country a login still lacks and sends them, either as
 * a new account or as a profile update, depending on the type extra. start() packs the details,
 * login type and type into the intent, and onCreate reads them back before prefilling the fields.
 * The birth date and country change only through onActivityResult, from the two picker screens.
 * The Done button runs checkValidations and then saveProfile. A successful reply goes to
 * gotoMainScreen, which stores the login and replaces the whole task with HomeActivity.
 */
package com.elvelia.elvelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.LoginRegisterMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.TimeZone;

/**
 * Last step of sign-up ("Signup": creates the account) or of a login whose profile lacks name,
 * e-mail, birth date or country ("update": saves them). The birth date comes from
 * WhatsBirthdayActivity (with its sign-up age gate), the country from LocationSelectionActivity.
 * Then the login is saved as VerifyOTPActivity saves it and the app goes on to home.
 */
public class CompleteProfileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the birth-date reply from the country reply;
     * they only need to differ.
     */
    private static final int REQUEST_DOB = 101;
    private static final int REQUEST_COUNTRY = 102;

    private EditText et_profile_name, et_profile_email;
    private TextView tv_profile_dob, tv_profile_country;
    /**
     * Intent copy of the account being completed: its id is sent with an update, and its phone is
     * sent with a sign-up.
     */
    private ModelLoginRegister.Details details;
    private String loginType, type;
    private LoginRegisterMvvm loginRegisterMvvm;
    private ProfileMvvm profileMvvm;

    /** type is "Signup" for a new account, "update" for a logged-in account with missing fields. */
    public static void start(Activity activity, ModelLoginRegister.Details details, String loginType, String type) {
        // onCreate reads these three extras back under the same keys.
        activity.startActivity(new Intent(activity, CompleteProfileActivity.class)
                .putExtra("details", details)
                .putExtra("login_type", loginType)
                .putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_complete_profile);
        CommonUtils.setStatusBarGradiant(this);
        // Both ViewModels are scoped to this activity, one for sign-up and one for profile update.
        loginRegisterMvvm = ViewModelProviders.of(this).get(LoginRegisterMvvm.class);
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);

        // details is used without a null check from here on, so every caller must pass it.
        details = (ModelLoginRegister.Details) getIntent().getSerializableExtra("details");
        loginType = getIntent().getStringExtra("login_type");
        type = getIntent().getStringExtra("type");

        et_profile_name = findViewById(R.id.et_profile_name);
        et_profile_email = findViewById(R.id.et_profile_email);
        tv_profile_dob = findViewById(R.id.tv_profile_dob);
        tv_profile_country = findViewById(R.id.tv_profile_country);
        // The fields start from what the account already has, so the user only fills what is
        // blank.
        et_profile_name.setText(details.getName());
        et_profile_email.setText(details.getEmail());
        tv_profile_dob.setText(details.getDob());
        tv_profile_country.setText(details.getCountry());
        // A verified e-mail stays as it is; the update endpoint cannot change the e-mail.
        if (!TextUtils.isEmpty(details.getEmail()) || !"Signup".equals(type)) {
            // checkValidations skips a disabled e-mail field. For example, an update with no
            // e-mail on record still passes, because the field is disabled whenever the type is
            // not Signup.
            et_profile_email.setEnabled(false);
        }

        tv_profile_dob.setOnClickListener(this);
        tv_profile_country.setOnClickListener(this);
        findViewById(R.id.btn_profile_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_profile_dob) {
            // The new_user_signup flag is always true here, so the picker's age gate applies to
            // updates as well as sign-ups.
            startActivityForResult(new Intent(this, WhatsBirthdayActivity.class)
                    .putExtra("new_user_signup", true), REQUEST_DOB);
        } else if (v.getId() == R.id.tv_profile_country) {
            startActivityForResult(new Intent(this, LocationSelectionActivity.class), REQUEST_COUNTRY);
        } else if (v.getId() == R.id.btn_profile_done) {
            if (checkValidations()) {
                saveProfile();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or an empty reply leaves the field as it was. A reply that lacks the
        // extra sets null text, which shows as empty, so checkValidations asks for the field
        // again.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_DOB) {
            tv_profile_dob.setText(data.getStringExtra("dob"));
        } else if (requestCode == REQUEST_COUNTRY) {
            tv_profile_country.setText(data.getStringExtra("country"));
        }
    }

    private boolean checkValidations() {
        // Checks run in screen order and stop at the first failure, so only one error shows at a
        // time.
        String email = et_profile_email.getText().toString().trim();
        if (et_profile_name.getText().toString().trim().isEmpty()) {
            et_profile_name.setError(getString(R.string.name_cannot_be_empty));
            return false;
        } else if (et_profile_email.isEnabled() && email.isEmpty()) {
            et_profile_email.setError(getString(R.string.email_cannot_be_empty));
            return false;
        } else if (et_profile_email.isEnabled() && !CommonUtils.isEmailValid(email)) {
            et_profile_email.setError(getString(R.string.please_enter_valid_email_address));
            return false;
        } else if (tv_profile_dob.getText().toString().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.please_select_dob));
            return false;
        } else if (tv_profile_country.getText().toString().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.please_select_country));
            return false;
        }
        return true;
    }

    private void saveProfile() {
        String name = et_profile_name.getText().toString().trim();
        String dob = tv_profile_dob.getText().toString();
        String country = tv_profile_country.getText().toString();
        // The progress dialog stays up while the request runs. Both branches answer through
        // LiveData observed with this activity as owner, so a reply that arrives after the
        // activity is destroyed is not delivered.
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        if ("Signup".equals(type)) {
            // The device id and the FCM token go with the sign-up alongside the form values, and a
            // missing phone is sent as an empty string.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            loginRegisterMvvm.signup(this, details.getPhone() == null ? "" : details.getPhone(), name, dob, country, android_id,
                    App.getSharedpref().getFCMToken(), et_profile_email.getText().toString().trim(),
                    TimeZone.getDefault().getID(), loginType).observe(this, new Observer<ModelLoginRegister>() {
                @Override
                public void onChanged(ModelLoginRegister model) {
                    // Success needs both "1" and a details object, because gotoMainScreen reads
                    // the new id from details. Any other reply shows the server message and keeps
                    // the user on this screen.
                    if (model.getSuccess().equals("1") && model.getDetails() != null) {
                        gotoMainScreen(model, model.getStars());
                    } else {
                        CommonUtils.toast(CompleteProfileActivity.this, model.getMessage());
                    }
                }
            });
        } else {
            // The update sends empty strings for the fields this screen does not edit, plus the
            // account id taken from details.
            profileMvvm.upDateProfile(this, name, "", "", details.getId(), dob, "", "", "", "", country)
                    .observe(this, new Observer<ModelLoginRegister>() {
                        @Override
                        public void onChanged(ModelLoginRegister model) {
                            if (model.getSuccess().equals("1") && model.getDetails() != null) {
                                // No stars after an update, so HomeActivity opens without the
                                // sign-up reward.
                                gotoMainScreen(model, null);
                            } else {
                                CommonUtils.toast(CompleteProfileActivity.this, model.getMessage());
                            }
                        }
                    });
        }
    }

    /** stars: the sign-up reward HomeActivity shows ("NewUser"), null after an update. */
    private void gotoMainScreen(ModelLoginRegister model, String stars) {
        App.getSharedpref().saveString("login_status", "1");
        // The id comes from the reply, not from the intent, so a sign-up stores the id the server
        // just created.
        App.getSharedpref().saveString("my_id", model.getDetails().getId());
        App.getSharedpref().login(this, true);
        App.getSharedpref().saveModel("register_login_data", model);
        Intent intent = new Intent(this, HomeActivity.class);
        if (stars != null) {
            // login_type 3 loads the home tab behind the reward dialog, as after a log-in.
            intent.putExtra("NewUser", "1").putExtra("Stars", stars).putExtra("login_type", 3);
        }
        startActivity(intent);
        // finishAffinity closes this screen and the login screens below it, so Back from home
        // leaves the app instead of coming back here.
        finishAffinity();
    }
}
