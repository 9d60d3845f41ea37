package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.TimeZone;

/**
 * Log-in screen for users who are not logged in: an e-mail address or a phone number with its "+"
 * country code, logged in through the login endpoint of the sign-up flow. The login is saved as
 * VerifyOTPActivity saves it and the app goes on to home; new users go on to sign-up.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    // Started by class name: they only compile together with the cycle of HomeActivity.
    private static final String HOME_ACTIVITY = "com.elvelia.elvelia.activity.HomeActivity";
    private static final String REGISTER_ACTIVITY = "com.elvelia.elvelia.activity.RegisterActivity";

    private EditText et_login_email_phone;
    private ProfileMvvm profileMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_login);
        CommonUtils.setStatusBarGradiant(this);
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);

        et_login_email_phone = findViewById(R.id.et_login_email_phone);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_signup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            if (checkValidations()) {
                login("true");
            }
        } else if (v.getId() == R.id.tv_signup) {
            startActivity(new Intent().setClassName(this, REGISTER_ACTIVITY));
        }
    }

    private boolean checkValidations() {
        String emailPhone = et_login_email_phone.getText().toString().trim();
        if (emailPhone.isEmpty()) {
            et_login_email_phone.setError(getString(R.string.email_or_phone_cannot_be_empty));
            return false;
        } else if (emailPhone.contains("@") && !CommonUtils.isEmailValid(emailPhone)) {
            et_login_email_phone.setError(getString(R.string.please_enter_valid_email_address));
            return false;
        } else if (!emailPhone.contains("@") && !emailPhone.matches("\\+[0-9]{6,15}")) {
            et_login_email_phone.setError(getString(R.string.phone_number_is_not_valid));
            return false;
        }
        return true;
    }

    /**
     * deviceCheckStatus "true" asks the server to refuse a session open on another device; "" (after
     * the user confirms) takes it over.
     */
    private void login(String deviceCheckStatus) {
        String credential = et_login_email_phone.getText().toString().trim();
        String loginType = credential.contains("@") ? "email" : "phone";
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        CommonUtils.showProgress(this, getString(R.string.please_wait));
        profileMvvm.loginEmailPhone(this, "Android", credential, App.getSharedpref().getFCMToken(), android_id,
                TimeZone.getDefault().getID(), deviceCheckStatus, loginType).observe(this, new Observer<ModelLoginRegister>() {
            @Override
            public void onChanged(ModelLoginRegister modelLoginRegister) {
                if (modelLoginRegister.getSuccess().equals("1") && modelLoginRegister.getDetails() != null) {
                    gotoMainScreen(modelLoginRegister);
                } else if ("1".equals(modelLoginRegister.getLogout())) {
                    dialogAlreadyLogged();
                } else {
                    CommonUtils.toast(LoginActivity.this, modelLoginRegister.getMessage());
                }
            }
        });
    }

    private void gotoMainScreen(ModelLoginRegister modelLoginRegister) {
        App.getSharedpref().saveString("login_status", "1");
        App.getSharedpref().saveString("my_id", modelLoginRegister.getDetails().getId());
        App.getSharedpref().login(this, true);
        App.getSharedpref().saveModel("register_login_data", modelLoginRegister);
        startActivity(new Intent().setClassName(this, HOME_ACTIVITY));
        finishAffinity();
    }

    private void dialogAlreadyLogged() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(getString(R.string.confirmation_text));
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(getString(R.string.already_logged));
        tvYes.setText(getString(R.string.ok));
        tvNo.setText(getString(R.string.cancel));

        tvYes.setOnClickListener(v -> {
            dialog.dismiss();
            login("");
        });
        tvNo.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
