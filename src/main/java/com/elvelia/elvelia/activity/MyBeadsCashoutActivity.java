/*
 * Lets the user request a bead cashout: it shows the balance passed in, loads the cashout rules
 * text and minimum amount from the server, and checks the typed amount before moving on to
 * choosing a payment account. The minimum stays 0 until a rules response is read, so checks made
 * before then apply no minimum. A RESULT_OK from the account screen clears the entered amount.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.CashoutRulesModel;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyBeadsCashoutActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_close;
    private EditText edt_beads_value;
    private TextView tv_coinBalance, tv_confirm;
    /**
     * Raw bead balance from the "recievedCoin" extra, parsed in onClick to compare against the
     * minimum and the requested amount.
     */
    private String beadsBalance = "";
    private TextView tvCashoutRules;
    /**
     * Minimum beads per cashout, set from the rules response; it keeps 0 if the request fails or
     * its body cannot be read.
     */
    int cashOutLimit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_beads_cashout);
        CommonUtils.setStatusBarGradiant(this);
        // findIds comes first because getIntentValue and setOnclicks use the views it finds.
        findIds();

        getIntentValue();
        setOnclicks();
        callGetCashOutRulesAndMinAmount();
    }

    /**
     * Runs only with a network connection, showing a progress dialog that both callbacks dismiss.
     * The device language is sent with the request; Java reports Indonesian as the legacy code
     * "in", which is sent as "id". On success the HTML rule text is rendered and the limit parsed,
     * an error flag shows the server message, and an exception while reading the body leaves both
     * unchanged.
     */
    private void callGetCashOutRulesAndMinAmount() {
        ApiInterface service = ApiClient.getClientNewApis("https://backend.example/Elvelia/index.php/api/User/").create(ApiInterface.class);
        if (CommonUtils.isNetworkConnected(this)) {
            CommonUtils.showProgress(this, getString(R.string.please_wait));
            String languageToLoad = Locale.getDefault().getLanguage();
            if (languageToLoad.equals("in")) languageToLoad = "id";
            service.getCashOutRule(CommonUtils.userId(this), languageToLoad).enqueue(new Callback<CashoutRulesModel>() {
                @Override
                public void onResponse(Call<CashoutRulesModel> call, Response<CashoutRulesModel> response) {
                    CommonUtils.dismissProgress();
                    try {
                        if (response.body().getError() == false) {
                            tvCashoutRules.setText(Html.fromHtml(response.body().getData().getRule()));
                            cashOutLimit = Integer.parseInt(response.body().getData().getCashoutLimit());

                        } else {
                            CommonUtils.toast(MyBeadsCashoutActivity.this, response.body().getMessage());
                        }
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<CashoutRulesModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Transport failures show the throwable's message as a toast.
                    Toast.makeText(MyBeadsCashoutActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            CommonUtils.toast(this, getString(R.string.no_internet));
        }
    }

    private void getIntentValue() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("recievedCoin")) {
            beadsBalance = bundle.getString("recievedCoin");
        }
        // The displayed balance is copied as given and may be the shortened "K" form, while the
        // raw value above drives the checks.
        if (null != bundle && bundle.containsKey("coinBalance")) {
            tv_coinBalance.setText(bundle.getString("coinBalance"));
        }
    }

    private void findIds() {
        iv_close = findViewById(R.id.iv_close);
        edt_beads_value = findViewById(R.id.edt_beads_value);
        tv_coinBalance = findViewById(R.id.tv_coinBalance);
        tv_confirm = findViewById(R.id.tv_confirm);
        tvCashoutRules = findViewById(R.id.tvCashoutRules);
        edt_beads_value.setFilters(new InputFilter[]{CommonUtils.filter});
    }

    private void setOnclicks() {
        iv_close.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first that fails: a blank or unparsable amount counts as
     * 0, then an amount below the minimum, a balance below the minimum, and an amount above the
     * balance. With a limit of 100 and a balance of 250, typing 50 reports the minimum, 300
     * reports too few beads, and 200 opens PaymentAccountListActivity with the amount under
     * "Beads".
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            finish();
        } else if (view.getId() == R.id.tv_confirm) {
            CommonUtils.hideKeyboard(this);
            int beadsRequired = 0;
            if (!TextUtils.isEmpty(edt_beads_value.getText().toString().trim())) {
                try {
                    beadsRequired = Integer.parseInt(edt_beads_value.getText().toString().trim());
                } catch (Exception e) {
                    CommonUtils.toast(this, e.getLocalizedMessage());
                    beadsRequired = 0;
                }

            } else {
                beadsRequired = 0;
            }

            if (beadsRequired == 0) {// beads is zero

                Toast.makeText(this, getString(R.string.enter_beads_amt), Toast.LENGTH_SHORT).show();
            } else if (beadsRequired < cashOutLimit) {// beads below the cashout limit
                Toast.makeText(this, getString(R.string.withdraw_is_from) + " " + cashOutLimit + " " + getString(R.string.beads), Toast.LENGTH_SHORT).show();
            } else if (Integer.parseInt(beadsBalance) < cashOutLimit) {
                Toast.makeText(this, getString(R.string.do_not_have_beads_for_cashout), Toast.LENGTH_SHORT).show();
            } else if (beadsRequired <= Integer.parseInt(beadsBalance)) {// beads required is less than or equal to user's balance

                Intent intent = new Intent(MyBeadsCashoutActivity.this, PaymentAccountListActivity.class);
                intent.putExtra("Beads", edt_beads_value.getText().toString().trim());
                intent.putExtra("isFromPaypalAccount", false);
                startActivityForResult(intent, 1);
            } else {// if beads is morethan user's balance
                Toast.makeText(this, getString(R.string.do_not_have_beads_for_cashout), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request code 1 is the payment-account flow started in onClick; only a RESULT_OK from it
     * clears the field for a new amount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//Request code for Beads From CashOut Activity
                edt_beads_value.setText("");
            }
        }
    }


}
