/*
 * Hosts a tabbed ViewPager whose pages come from GiftHistoryAdapter. An optional "position" extra
 * selects the first tab shown. A payment dialog either opens StripePaymentActivity with the chosen
 * price and coins, or asks ProfileMvvm for free coins. The free-coin request is observed as
 * LiveData: a "1" success closes this screen, and the server message is shown as a toast either
 * way.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.GiftHistoryAdapter;
import com.elvelia.elvelia.models.GetCoinModel;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

public class PurchaseCoinActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PurchaseCoinActivity";
    private TabLayout tabLayout;
    private ViewPager pager;
    private GiftHistoryAdapter giftHistoryAdapter;
    private ImageView iv_backArrow;
    private ProfileMvvm profileMvvm;
    /**
     * Sent as the coin count and price in getCoinWallet's request; both start empty.
     */
    private String getCoins="";
    private String coinPrice ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_coin);
        CommonUtils.setStatusBarGradiant(this);
        // The ViewModel is scoped to this activity, so it outlives configuration changes while the
        // activity is alive.
        profileMvvm= ViewModelProviders.of(this).get(ProfileMvvm.class);
        findId();
        setAdapter();
    }

    private void findId() {
        iv_backArrow = findViewById(R.id.iv_backArrow);
        iv_backArrow.setOnClickListener(this);
        tabLayout=findViewById(R.id.tablayoutGift);
        pager=findViewById(R.id.viewpagerGift);
    }

    private void setAdapter() {
        giftHistoryAdapter = new GiftHistoryAdapter(getSupportFragmentManager(), PurchaseCoinActivity.this);
        pager.setAdapter(giftHistoryAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so it must follow
        // setAdapter, and the tab selection below needs those tabs to exist.
        tabLayout.setupWithViewPager(pager);
        if (getIntent().getExtras() != null && getIntent().hasExtra("position")) {
            // The "position" value is a zero-based tab index. It must be below the adapter's page
            // count, because getTabAt returns null for other indices.
            tabLayout.getTabAt(getIntent().getExtras().getInt("position")).select();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void openPaymentOptionDialog(String type, String price, String coins) {
        // The second argument is used as the dialog's theme.
        final Dialog dialog = new Dialog(this, android.R.style.Animation_Dialog);
        dialog.setContentView(R.layout.payment_dialog);
        ImageView ivBack = dialog.findViewById(R.id.img_back_dialog);
        Button btnOtherPayments = dialog.findViewById(R.id.btn_other_payments);
        Button btnIndianPayments = dialog.findViewById(R.id.btn_indian_payments);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnIndianPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The free-coin request is only made when getCoins is empty or "0"; otherwise this
                // tap does nothing.
                if (getCoins.equalsIgnoreCase("") || getCoins.equalsIgnoreCase("0")){
                    getCoinWallet("Free Coins");
                }

            }
        });
        btnOtherPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price and coins go to StripePaymentActivity as "price" and "coin" extras. The
                // dialog stays open behind the new screen.
                startActivity(new Intent(PurchaseCoinActivity.this, StripePaymentActivity.class)
                        .putExtra("price",price).putExtra("coin",coins));
            }
        });

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_backArrow){
            onBackPressed();
        }

    }

    private void getCoinWallet(String type) {
        // Each call creates a new LiveData observation tied to this activity's lifecycle. A
        // success value other than "1", compared ignoring case, leaves the screen open and only
        // shows the message.
        profileMvvm.getCoinModelLiveData(this,CommonUtils.userId(this),type,getCoins, coinPrice)
                .observe(this, new Observer<GetCoinModel>() {
                    @Override
                    public void onChanged(GetCoinModel getCoinModel) {
                        if (getCoinModel.getSuccess().equalsIgnoreCase("1")){
                            onBackPressed();
                            Toast.makeText(PurchaseCoinActivity.this, getCoinModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }else {

                            Toast.makeText(PurchaseCoinActivity.this, getCoinModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
