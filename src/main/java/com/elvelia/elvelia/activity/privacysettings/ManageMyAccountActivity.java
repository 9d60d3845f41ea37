/*
 * Displays account details from the stored login model and offers two actions. One opens a
 * separate screen to edit the phone, and the other is a yes/no dialog that sends an account
 * deletion request. The fields are filled in onResume rather than onCreate, so the stored model is
 * reread every time the screen returns to the front.
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.mvvm.SettingsMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * The account's username, e-mail and phone from the saved login (the phone row opens AddPhoneActivity), and a
 * confirmed request to delete the account (deleteAccountRequest).
 */
public class ManageMyAccountActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Found once in onCreate and refilled in every onResume, which always runs after onCreate.
     */
    private TextView tv_username, tv_email, tv_phone;
    private SettingsMvvm settingsMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_my_account);
        CommonUtils.setStatusBarGradiant(this);
        settingsMvvm = ViewModelProviders.of(this).get(SettingsMvvm.class);
        tv_username = findViewById(R.id.tv_username);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        findViewById(R.id.iv_backArrow).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.tv_delete_account).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // read again on return from AddPhoneActivity, which saves the new phone in the login model
        ModelLoginRegister.Details details = App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails();
        tv_username.setText("@" + details.getUsername());
        // An empty or null e-mail or phone shows the not-added text instead of a blank row.
        tv_email.setText(TextUtils.isEmpty(details.getEmail()) ? getString(R.string.not_added) : details.getEmail());
        tv_phone.setText(TextUtils.isEmpty(details.getPhone()) ? getString(R.string.not_added) : details.getPhone());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.ll_phone) {
            startActivity(new Intent(this, AddPhoneActivity.class).putExtra("phone_add_type", "phone_type_account"));
        } else if (view.getId() == R.id.tv_delete_account) {
            deleteAccountDialog();
        }
    }

    /**
     * Builds a full-width, centred dialog on a transparent window so the layout's own background
     * shapes it. No only closes it, while Yes closes it and sends the request.
     */
    private void deleteAccountDialog() {
        final Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvTitle = confirmationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confirmationDialog.findViewById(R.id.tvMessage);
        tvTitle.setText(getString(R.string.delete));
        tvMessage.setText(getString(R.string.delete_account_));
        confirmationDialog.findViewById(R.id.tvNo).setOnClickListener(v -> confirmationDialog.dismiss());
        confirmationDialog.findViewById(R.id.tvYes).setOnClickListener(v -> {
            // The dialog is closed before the progress indicator appears, so the two are not shown
            // together.
            confirmationDialog.dismiss();
            CommonUtils.showProgress(this, getString(R.string.please_wait));
            // Only the reply's message is used. It is shown as a toast whatever the success value,
            // and this screen stays open.
            settingsMvvm.deleteAccountRequest(this, CommonUtils.userId(this)).observe(this, map ->
                    CommonUtils.toast(this, String.valueOf(map.get("message"))));
        });
        confirmationDialog.show();
    }
}
