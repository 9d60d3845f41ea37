/*
 * Lets the user send a text report about an item whose id arrives in the "videoId" extra, passing
 * the "content_type" extra through unchanged. On submit, a blank message is rejected; otherwise
 * FollowMvvm.reportABuse receives the id, the message, the current user id and the content type. A
 * success value of "1" shows a confirmation, clears the field and leaves the screen; any other
 * result leaves the screen as it is.
 */
package com.elvelia.elvelia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Map;
import java.util.Objects;

public class ReportAbuseActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_backArrow;
    private AppCompatButton btn_submit;
    private EditText ev_abuse;
    private FollowMvvm followMvvm;
   String content_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_abuse);
        // Read once when the screen is created; getStringExtra gives null when the extra is
        // absent.
        content_type=getIntent().getStringExtra("content_type");

        CommonUtils.setStatusBarGradiant(ReportAbuseActivity.this);
        followMvvm = ViewModelProviders.of(ReportAbuseActivity.this).get(FollowMvvm.class);
        findID();
    }

    public void findID() {
        iv_backArrow = findViewById(R.id.iv_backArrow);
        iv_backArrow.setOnClickListener(this);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        ev_abuse = findViewById(R.id.ev_abuse);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_submit) {
            callAPI();

        }
    }

    private void callAPI() {
        // The blank check uses the trimmed text, but the untrimmed field content is what gets sent
        // below.
        if (ev_abuse.getText().toString().trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.please_enter_report_message));
            CommonUtils.hideKeyboard(this);
            return;
        }
        // The item id is read from the launching intent at submit time.
        String stringExtra = getIntent().getStringExtra("videoId");
        followMvvm.reportABuse(ReportAbuseActivity.this, stringExtra, ev_abuse.getText().toString(), CommonUtils.userId(this),content_type).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                // requireNonNull throws if the map has no "success" entry; the comparison uses the
                // entry's string form and ignores case.
                if (Objects.requireNonNull(map.get("success")).toString().equalsIgnoreCase("1")) {
                    Toast.makeText(ReportAbuseActivity.this, getString(R.string.report_abuse_success_text), Toast.LENGTH_SHORT).show();
                    // The field is cleared before going back, so the typed report is not kept.
                    ev_abuse.setText("");
                    onBackPressed();

                }
            }
        });

    }


}
