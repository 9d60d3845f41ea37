/*
 * Fetches the current user's cashout history from the server and shows it as a vertical list.
 * onCreate inflates the layout, and initView binds the views, starts the request and then attaches
 * the back listener. The request runs only when a network connection is reported. Its callback
 * closes the progress dialog and then either hands the returned list to setAdapter or shows the
 * server's message in the empty-state text. Back navigation opens HomeActivity when the launching
 * intent carries a "gotoHome" extra, and otherwise leaves normally.
 */
package com.elvelia.elvelia.activity.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.adapters.CashoutHistoryAdapter;
import com.elvelia.elvelia.models.CashoutHistoryModel;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashoutHistory extends AppCompatActivity implements View.OnClickListener {
    LinearLayout llBack;
    TextView tvTitle, tvNoDataFound;
    RecyclerView rvCashOutHistory;
    /**
     * Replaced by a new instance each time setAdapter runs, rather than updated in place.
     */
    CashoutHistoryAdapter cashoutHistoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashout_history);
        initView();
    }

    private void initView() {
        llBack = findViewById(R.id.llBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        tvTitle.setText(getString(R.string.cashout_history));

        rvCashOutHistory = findViewById(R.id.rvCashOutHistory);
        rvCashOutHistory.setLayoutManager(new LinearLayoutManager(this));

        callGetCashOutHistoryData();
        setClickListener();

    }

    /**
     * GONE removes the text from layout entirely, so the list can take the full space when rows
     * exist.
     */
    private void setNoDataFoundText(boolean isShow) {
        if (isShow) {
            tvNoDataFound.setVisibility(View.VISIBLE);
        } else {
            tvNoDataFound.setVisibility(View.GONE);
        }
    }

    private void setClickListener() {
        llBack.setOnClickListener(this);
    }

    private void callGetCashOutHistoryData() {
        // The client is built on every call, before the connectivity check, even when no request
        // follows.
        ApiInterface apiService = ApiClient.getClientNewApis("https://server.example/Elvelia/index.php/api/User/").create(ApiInterface.class);
        if (CommonUtils.isNetworkConnected(CashoutHistory.this)) {
            CommonUtils.showProgress(CashoutHistory.this, getString(R.string.please_wait));
            // The device's default language code is sent with the user id on each request.
            String currentLanguage = Locale.getDefault().getLanguage();
            // Java reports Indonesian with the legacy code "in"; the server expects "id"
            if (currentLanguage.equals("in")) {
                currentLanguage = "id";
            }
            Call<CashoutHistoryModel> getCashOutHistoryCall = apiService.getCashOutHistory(CommonUtils.userId(CashoutHistory.this), currentLanguage);
            getCashOutHistoryCall.enqueue(new Callback<CashoutHistoryModel>() {
                @Override
                public void onResponse(Call<CashoutHistoryModel> call, Response<CashoutHistoryModel> response) {
                    // Dismissed before the body is parsed, so the dialog closes whatever happens
                    // next.
                    CommonUtils.dismissProgress();
                    // An exception here, such as a null body on an unsuccessful HTTP status, ends
                    // the callback with neither a list nor a message shown.
                    try {
                        if (!response.body().getError()) {
                            List<CashoutHistoryModel.CashoutHistorySubModel> cashOutHistoryList = response.body().getData();
                            setAdapter(cashOutHistoryList);
                        } else {
                            // A true error flag means the server message replaces the list, for
                            // example when the user has no cashouts.
                            setNoDataFoundText(true);
                            tvNoDataFound.setText(response.body().getMessage());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call<CashoutHistoryModel> call, Throwable t) {
                    CommonUtils.dismissProgress();
                    // Transport failures such as timeouts only raise a toast and leave the
                    // empty-state text hidden.
                    Toast.makeText(CashoutHistory.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(CashoutHistory.this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }


    }

    private void setAdapter(List<CashoutHistoryModel.CashoutHistorySubModel> cashOutHistoryList) {
        // An empty list still gets an adapter. For size 0 the no-data text becomes visible and the
        // recycler renders zero rows beneath it.
        if (cashOutHistoryList.size() == 0) {
            setNoDataFoundText(true);
        } else {
            setNoDataFoundText(false);
        }
        // The raw cast requires the deserialized list to be an ArrayList, and any other List
        // implementation would throw ClassCastException.
        cashoutHistoryAdapter = new CashoutHistoryAdapter(this, (ArrayList) cashOutHistoryList);
        rvCashOutHistory.setAdapter(cashoutHistoryAdapter);
    }

    @Override
    public void onBackPressed() {
        // Without the "gotoHome" extra the activity pops back to its caller. With it, HomeActivity
        // is started and this screen finishes.
        if (!getIntent().hasExtra("gotoHome")) {
            super.onBackPressed();
        } else {
            Intent i = new Intent(CashoutHistory.this, HomeActivity.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The header back control goes through onBackPressed, so it follows the same "gotoHome"
        // rule as the system back key.
        if (view.getId() == R.id.llBack) {
            onBackPressed();
        }
    }
}
