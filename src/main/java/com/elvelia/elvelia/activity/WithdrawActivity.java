/*
 * Shows the incoming balance, checks the typed amount and PayPal address, then asks
 * ProfileMvvm.updateCoins for the withdrawal and waits on the LiveData it returns. A reply whose
 * success is "1" stores the new balance in updatedCoin and closes the screen. Any other reply only
 * shows its message and leaves the form open for another try.
 */
package com.elvelia.elvelia.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Withdraws received coins to a PayPal account. The balance comes in the "coin" extra; after a
 * withdrawal the balance left is put in updatedCoin, which the calling screen takes up in onStart.
 */
public class WithdrawActivity extends AppCompatActivity implements View.OnClickListener {
    /** The balance left by the last withdrawal, "" when there is none to take up. */
    public static String updatedCoin = "";

    private ImageView iv_backArrow;
    private TextView tv_coinBalance, tv_withdraw;
    private EditText edt_withdraw_amount, edt_paypal_email;
    private ProfileMvvm profileMvvm;
    /**
     * Balance from the extra, kept as text; it is passed unchanged to updateCoins together with
     * the typed amount.
     */
    private String coin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        CommonUtils.setStatusBarGradiant(this);
        profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        coin = getIntent().getStringExtra("coin");
        // A missing or empty extra is shown and sent as "0", so neither the label nor the request
        // gets an empty balance.
        if (coin == null || coin.isEmpty()) coin = "0";

        iv_backArrow = findViewById(R.id.iv_backArrow);
        tv_coinBalance = findViewById(R.id.tv_coinBalance);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        edt_withdraw_amount = findViewById(R.id.edt_withdraw_amount);
        edt_paypal_email = findViewById(R.id.edt_paypal_email);
        // Only the amount field gets CommonUtils.filter; the email field takes any text, and
        // isEmailValid checks it on submit.
        edt_withdraw_amount.setFilters(new InputFilter[]{CommonUtils.filter});
        tv_coinBalance.setText(coin);
        iv_backArrow.setOnClickListener(this);
        tv_withdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_withdraw) {
            String amount = edt_withdraw_amount.getText().toString().trim();
            String email = edt_paypal_email.getText().toString().trim();
            // The checks run in order, and an empty amount is reported before the email, so one
            // tap shows one message at most.
            if (amount.isEmpty()) {
                CommonUtils.toast(this, getString(R.string.enter_withdraw_amount));
            } else if (!CommonUtils.isEmailValid(email)) {
                CommonUtils.toast(this, getString(R.string.paypal_account_valid_msg));
            } else {
                CommonUtils.hideKeyboard(this);
                CommonUtils.showProgress(this, getString(R.string.please_wait));
                // The observer is tied to this activity's lifecycle, so a reply that arrives after
                // the screen is destroyed is not delivered to it.
                profileMvvm.updateCoins(this, CommonUtils.userId(this), coin, amount, "", email).observe(this, model -> {
                    CommonUtils.toast(this, model.getMessage());
                    if (model.getSuccess().equalsIgnoreCase("1")) {
                        // updatedCoin is set before finish(), so the new balance is already in
                        // place when the calling screen's onStart runs.
                        updatedCoin = model.getCoin();
                        finish();
                    }
                });
            }
        }
    }
}
