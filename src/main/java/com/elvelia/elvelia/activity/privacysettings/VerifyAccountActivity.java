/*
 * Builds an account verification request from three editable fields and one picture picked from
 * the gallery. The fields start with the saved login's name, e-mail and phone. The username is
 * read from the same saved login and cannot be edited. The fields are checked in a fixed order,
 * and only when all four inputs pass does SettingsMvvm get called. The screen closes when the
 * reply's "success" value is "1".
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.SettingsMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.github.dhaval2404.imagepicker.ImagePicker;

import java.io.File;

/**
 * Verification request: name, e-mail and contact number (filled from the saved login) and a picture of an ID
 * document are sent for review (registerInfo); closes on success.
 */
public class VerifyAccountActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_name, et_email, et_phone;
    private TextView tv_document_name;
    /**
     * The value stays "" until onActivityResult stores a picked file's path. While it is empty,
     * submitting stops at the "choose a document" message.
     */
    private String documentPath = "";
    /**
     * This value is sent with the request but never shown or edited, so it always matches the
     * saved login.
     */
    private String username = "";
    private SettingsMvvm settingsMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_account);
        CommonUtils.setStatusBarGradiant(this);
        settingsMvvm = ViewModelProviders.of(this).get(SettingsMvvm.class);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_phone = findViewById(R.id.et_phone);
        tv_document_name = findViewById(R.id.tv_document_name);
        // This assumes a login has already been saved under "register_login_data". The fields are
        // filled once, at creation, so the user's later edits are not written back to that saved
        // data.
        ModelLoginRegister.Details details = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails();
        username = details.getUsername();
        et_name.setText(details.getName());
        et_email.setText(details.getEmail());
        et_phone.setText(details.getPhone());
        findViewById(R.id.iv_backArrow).setOnClickListener(this);
        findViewById(R.id.tv_choose_document).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_choose_document) {
            // The picker opens the gallery only, and its result comes back through
            // onActivityResult below.
            ImagePicker.with(this).galleryOnly().compress(720).start();
        } else if (view.getId() == R.id.btn_submit) {
            String name = et_name.getText().toString().trim();
            String email = et_email.getText().toString().trim();
            String phone = et_phone.getText().toString().trim();
            // Only the first failing check shows a message. For example, an empty name together
            // with a bad e-mail shows only the name message, and the e-mail message appears on the
            // next tap.
            if (name.isEmpty()) {
                CommonUtils.toast(this, getString(R.string.name_cannot_be_empty));
            } else if (!CommonUtils.isEmailValid(email)) {
                CommonUtils.toast(this, getString(R.string.please_enter_valid_email_address));
            } else if (phone.isEmpty()) {
                CommonUtils.toast(this, getString(R.string.phone_number_cannot_be_empty));
            } else if (documentPath.isEmpty()) {
                CommonUtils.toast(this, getString(R.string.please_choose_a_document));
            } else {
                CommonUtils.showProgress(this, getString(R.string.please_wait));
                // The reply is a plain map. If "success" is missing, map.get returns null,
                // String.valueOf turns it into "null", and that is not equal to "1", so the screen
                // stays open. A missing "message" key likewise shows the text "null".
                settingsMvvm.verifyAccount(this, CommonUtils.userId(this), username, name, email, phone, documentPath).observe(this, map -> {
                    CommonUtils.toast(this, String.valueOf(map.get("message")));
                    if (String.valueOf(map.get("success")).equals("1")) {
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result whose Uri has a path replaces the
        // chosen document. A cancelled pick leaves the earlier choice in place.
        if (resultCode == RESULT_OK && data != null && data.getData() != null && data.getData().getPath() != null) {
            documentPath = data.getData().getPath();
            // Only the last path segment is shown. The full path is what gets sent on submit.
            tv_document_name.setText(new File(documentPath).getName());
        }
    }
}
