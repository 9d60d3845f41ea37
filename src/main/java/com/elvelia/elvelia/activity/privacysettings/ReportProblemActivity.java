/*
 * Collects a free-text problem report and sends it through SettingsMvvm with the saved user id.
 * The screen closes only when the server's reply reports success. The back arrow and the submit
 * button share one click handler.
 */
package com.elvelia.elvelia.activity.privacysettings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.mvvm.SettingsMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Sends a written description of a problem with the app (userProblemReport) and closes on success.
 */
public class ReportProblemActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText et_problem;
    private SettingsMvvm settingsMvvm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_problem);
        CommonUtils.setStatusBarGradiant(this);
        settingsMvvm = ViewModelProviders.of(this).get(SettingsMvvm.class);
        et_problem = findViewById(R.id.et_problem);
        findViewById(R.id.iv_backArrow).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_submit) {
            // Trimming first means a report of only spaces counts as empty and is refused before
            // any request is made.
            String report = et_problem.getText().toString().trim();
            if (report.isEmpty()) {
                CommonUtils.toast(this, getString(R.string.please_describe_the_problem));
                return;
            }
            CommonUtils.showProgress(this, getString(R.string.please_wait));
            // The reply's message is shown whether or not the request worked. The screen stays
            // open unless success is exactly "1", so the user can edit the text and send it again.
            settingsMvvm.reportProblem(this, CommonUtils.userId(this), report).observe(this, result -> {
                CommonUtils.toast(this, result.getMessage());
                if (result.getSuccess().equals("1")) {
                    finish();
                }
            });
        }
    }
}
