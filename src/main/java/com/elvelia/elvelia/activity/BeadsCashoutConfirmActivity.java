/*
 * Confirms a cashout whose name, account, amount and account id arrive as intent extras, and sends
 * it through ProfileMvvm.cashout_request when the confirm button is tapped. The reply map's
 * "success" field picks the branch. A value of "1" records success and the request id, then shows
 * a one-button dialog whose OK opens CashoutHistory with "gotoHome" set. Any other value
 * re-enables the button, keeps the confirm section showing and toasts the server message. The
 * isSuccess flag lets the back arrow return RESULT_OK to the caller after a successful request.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.cashout.CashoutHistory;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Map;

public class BeadsCashoutConfirmActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_first_name;
    private TextView tv_last_name;
    private TextView tv_cashout_amount;
    private TextView tv_paypal_account;
    private TextView tv_cashout_confirm;
    private TextView tv_req_id;
    private TextView tv_issue_transaction;
    private TextView tv_ok;
    private LinearLayout ll_confirm_beads;
    private LinearLayout ll_success;

    /**
     * These start empty, so the labels show nothing when the activity opens without extras.
     */
    private String str_first_name =  "";
    private String str_last_name =  "";
    private String str_account =  "";
    private String str_cashout_amt =  "";
    private String account_id =  "";
    private String request_id =  "";
    private ProfileMvvm profileMvvm;

    /**
     * Set true only by a reply whose success is "1" and back to false by any other reply; the back
     * arrow reads it.
     */
    private boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashout_confirm);

        CommonUtils.setStatusBarGradiant(this);

        // ViewModelProviders scopes the ViewModel to this activity, so it survives configuration
        // changes.
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);

        // Order matters here: getIntentValue reads the extras before findIds copies them into the
        // views.
        getIntentValue();
        findIds();
        setOnclicks();
    }

    private void getIntentValue() {

        if (getIntent().getExtras() != null){

            str_first_name = getIntent().getStringExtra("first_name");
            str_last_name = getIntent().getStringExtra("last_name");
            str_account = getIntent().getStringExtra("account");
            // The amount comes from the "Beads" extra and is shown and sent to the server as the
            // same unchanged string.
            str_cashout_amt = getIntent().getStringExtra("Beads");
            account_id = getIntent().getStringExtra("account_id");
        }
    }

    private void findIds() {
        iv_close =  (ImageView)findViewById(R.id.iv_backArrow);
        tv_first_name =  (TextView)findViewById(R.id.tv_first_name);
        tv_last_name =  (TextView)findViewById(R.id.tv_last_name);
        tv_cashout_amount =  (TextView)findViewById(R.id.tv_cashout_amount);
        tv_paypal_account =  (TextView)findViewById(R.id.tv_paypal_account);
        tv_cashout_confirm =  (TextView)findViewById(R.id.tv_cashout_confirm);
        tv_req_id =  (TextView)findViewById(R.id.tv_req_id);
        tv_issue_transaction =  (TextView)findViewById(R.id.tv_issue_transaction);
        tv_ok =  (TextView)findViewById(R.id.tv_ok);
        ll_confirm_beads =  (LinearLayout)findViewById(R.id.ll_confirm_beads);
        ll_success =  (LinearLayout)findViewById(R.id.ll_success);
        // Only the confirm section shows at start; the success section is hidden.
        ll_success.setVisibility(View.GONE);

        tv_first_name.setText(str_first_name);
        tv_last_name.setText(str_last_name);
        tv_paypal_account.setText(str_account);
        tv_cashout_amount.setText(str_cashout_amt);
    }

    private void setOnclicks() {
        iv_close.setOnClickListener(this);
        tv_cashout_confirm.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_backArrow) {

            // After a success the caller gets RESULT_OK; otherwise finish leaves the default
            // result, RESULT_CANCELED.
            if (isSuccess){
                setResult(RESULT_OK,new Intent());
                finish();
            }else {
                finish();
            }
        }
        else if (view.getId() == R.id.tv_cashout_confirm) {

            // The button stays disabled while a sent request is pending and after it succeeds.
            if (CommonUtils.isNetworkConnected(this))
                tv_cashout_confirm.setEnabled(false);
            // The request is sent even when the network check fails, and in that case the button
            // stays enabled for another tap.
            callAPICashoutConfirm();
        }else if (view.getId() == R.id.tv_ok) {

            // OK returns RESULT_OK whatever isSuccess holds.
            setResult(RESULT_OK,new Intent());
            finish();
        }
    }

    private void callAPICashoutConfirm() {
        // Each tap starts a new request with its own LiveData, observed under this activity's
        // lifecycle so no callback arrives after it is destroyed.
        final LiveData<Map> cashoutData = profileMvvm.cashout_request(this, CommonUtils.userId(this),account_id,str_cashout_amt);
        cashoutData.
                observe(this, new Observer<Map>() {
                    @Override
                    public void onChanged(Map map) {
                        // Removing itself first makes the handler run once per request, so a later
                        // emission on the same LiveData cannot re-run either branch.
                        cashoutData.removeObserver(this);
                        // The value's string form is compared ignoring case, so "1" takes the
                        // success branch and "0" takes the failure branch.
                        if (map.get("success").toString().equalsIgnoreCase("1")){

                            isSuccess = true;
                            // String.valueOf turns a missing request_id into the text "null"
                            // instead of throwing.
                            request_id = String.valueOf(map.get("request_id"));
                            setSuccessLayout(request_id, String.valueOf(map.get("message")));

                        }else {
                            isSuccess = false;
                            tv_cashout_confirm.setEnabled(true);
                            ll_success.setVisibility(View.GONE);
                            ll_confirm_beads.setVisibility(View.VISIBLE);
                            Toast.makeText(BeadsCashoutConfirmActivity.this, map.get("message").toString(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    private void setSuccessLayout(String requestId, String message) {

        // The shared confirmation_dialog layout is reused with its cancel button hidden, leaving
        // OK as the only action.
        final Dialog confirmationDialog = new Dialog(this);
        confirmationDialog.setContentView(R.layout.confirmation_dialog);
        // A transparent window background lets the layout's own shape show, and MATCH_PARENT width
        // with CENTER gravity places the dialog across the middle of the screen.
        confirmationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confirmationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        TextView btnCancel = (TextView) confirmationDialog.findViewById(R.id.tvNo);
        TextView btnOk = (TextView) confirmationDialog.findViewById(R.id.tvYes);
        TextView tv_title = (TextView) confirmationDialog.findViewById(R.id.tvTitle);
        TextView tv_message = (TextView) confirmationDialog.findViewById(R.id.tvMessage);

        btnCancel.setVisibility(View.GONE);
        btnOk.setText(getString(R.string.ok));
        tv_title.setText(getString(R.string.app_name));
        tv_message.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmationDialog.dismiss();
                // This path finishes without calling setResult, so the caller sees the default
                // result even after a success.
                startActivity(new Intent(BeadsCashoutConfirmActivity.this,
                        CashoutHistory.class).putExtra("gotoHome","yes"));
                finish();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmationDialog.dismiss();
            }
        });

        confirmationDialog.show();
    }
}
