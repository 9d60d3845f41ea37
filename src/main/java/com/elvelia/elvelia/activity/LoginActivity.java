/*
 * Validates the single e-mail-or-phone field and, when it passes, hands the identifier to the
 * code-verification screen in login mode; the sign-up link opens registration instead.
 * checkValidations must return true before any screen is started. onClick then repeats its trim,
 * so the extras hold the same string that was checked.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Log-in screen for users who are not logged in: an e-mail address or a phone number with its "+"
 * country code, then the code screen (VerifyOTPActivity with isLogin), which checks the one-time code
 * and logs in. New users go on to sign-up.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText et_login_email_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it changes is already in effect when the
        // layout inflates.
        CommonUtils.changeLanguage(this);
        setContentView(R.layout.activity_login);
        CommonUtils.setStatusBarGradiant(this);

        et_login_email_phone = findViewById(R.id.et_login_email_phone);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_signup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            if (checkValidations()) {
                // As RegisterActivity opens it: one identifier, the other empty.
                String emailPhone = et_login_email_phone.getText().toString().trim();
                boolean isEmail = emailPhone.contains("@");
                startActivity(new Intent(this, VerifyOTPActivity.class)
                        .putExtra("phone", isEmail ? "" : emailPhone)
                        .putExtra("email", isEmail ? emailPhone : "")
                        .putExtra("isLogin", true)
                        .putExtra("isSelectEmail", isEmail));
            }
        } else if (v.getId() == R.id.tv_signup) {
            startActivity(new Intent(this, RegisterActivity.class));
        }
    }

    private boolean checkValidations() {
        String emailPhone = et_login_email_phone.getText().toString().trim();
        // The input is trimmed first, so a field holding only spaces counts as empty.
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
}
