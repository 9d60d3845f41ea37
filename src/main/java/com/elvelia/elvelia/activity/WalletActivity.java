/*
 * Runs the wallet screen: it shows the gem balance, the coins received, the paid and free gem
 * counts and the list of gem packs loaded from the server, and it takes the user through buying a
 * pack. A purchase always goes through an age check and a payment-method dialog, then takes one of
 * two paths. One is Google Play billing: connect, query the product, launch the flow, consume the
 * purchase, then report it to the server. The other opens StripePaymentActivity, whose OK result
 * reloads the data. Fields such as getCoins, lastCoinModel and the purchasing flags carry state
 * between these asynchronous steps, and static fields on WithdrawActivity and
 * StripePaymentActivity pass values between screens.
 */
package com.elvelia.elvelia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.card.MaterialCardView;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.AdapterFollowersMonthly;
import com.elvelia.elvelia.adapters.GemsCoinAdapter;
import com.elvelia.elvelia.adapters.GiftHistoryAdapter;
import com.elvelia.elvelia.javaClasses.ProfileData;
import com.elvelia.elvelia.models.CoinModel;
import com.elvelia.elvelia.models.GetCoinModel;
import com.elvelia.elvelia.models.ModelFollowers;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.models.OtherUserDataModel;
import com.elvelia.elvelia.mvvm.FollowMvvm;
import com.elvelia.elvelia.mvvm.ProfileMvvm;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One onClick method handles every view registered with setOnClickListener(this) in findId and
 * tells them apart by view id.
 */
public class WalletActivity extends AppCompatActivity implements View.OnClickListener{

    private VideoMvvm videoMvvm;
    private FollowMvvm followMvvm;
    /**
     * Every coin entry from the last getCoin response; gotoStripeActivity reads the currency of
     * its first entry.
     */
    private List<CoinModel.Detail> list = new ArrayList<>();
    /**
     * The subset of list whose title is exactly "Gems"; it backs the pack list and the standalone
     * last card.
     */
    private List<CoinModel.Detail> listGem = new ArrayList<>();
    private List<CoinModel.Detail> listMonthly = new ArrayList<>();
    private List<CoinModel.Detail> listSubscription = new ArrayList<>();
    private List<ModelFollowers.Detail> listFollowers = new ArrayList<>();
    /**
     * getCoin is the total gem balance as a string, first taken from the intent and then increased
     * after a Play purchase; recievedCoin is the withdrawable amount; getCoins holds coin plus
     * bonus for the pack being bought and is later sent to the server.
     */
    private String getCoin = "", recievedCoin = "", getCoins = "",currentSubscription;
    private TextView coinBalance, tv_received_coinBalance;
    private ImageView iv_backArrow;
    private AdapterFollowersMonthly adapterFollowers;
    private RecyclerView recycler_followers, recyclerView;
    private RelativeLayout rvItemLast, rl_followerList;
    private MaterialCardView card_no_followers;
    private LinearLayout layoutPurchaseHistory;
    private ViewPager pager;
    private ProfileData profileData;
    private GiftHistoryAdapter giftHistoryAdapter;
    /**
     * Row index of the follower whose subscription button was tapped; cancelSubscription uses it
     * to update that row after the server answers.
     */
    private int selectedPosition = 0;
    private TextView tvTitle, tvCoinValue, tv_purchase_history, tv_withdraw;
    /**
     * While true, back restores the normal wallet layout instead of closing the screen.
     */
    private boolean openHistory = false;
    AppCompatButton btnPrice;
    private GemsCoinAdapter purchaseCoinAdapterSubscription;
    /**
     * Two-decimal format used for prices sent to Stripe and for the Play price; for example 5
     * becomes "5.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormat zeroDf = new DecimalFormat("0");
    /**
     * The last gems pack from the latest response; the standalone card and its price button buy
     * this pack.
     */
    CoinModel.Detail lastCoinModel;
    /**
     * Set just before the in-app purchase is reported to the server and reset only when Google
     * Play is picked again, so later purchase callbacks cannot report the same pack a second time.
     */
    Boolean isInAppPurchaseAPIHit = false;
    /**
     * Price and currency from the Play product details, captured before the billing flow starts so
     * the server report carries the store's own values.
     */
    String skuPrice = "", skuCurrencyCode = "";
    String stripeKey = "";
    /**
     * True while a Play purchase is being consumed; onBackPressed will not close the screen while
     * it is set.
     */
    boolean isGooglePlayPurchasing = false;
    TextView tvPaidGem, tvFreeGem;

    /**
     * The ViewModels must exist before findId, because findId observes videoMvvm. findId must also
     * run before getCoins, because it creates profileData, which getCoins then uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        CommonUtils.setStatusBarGradiant(this);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        followMvvm = ViewModelProviders.of(this).get(FollowMvvm.class);

        // The balances come from the launching intent as strings; getCoin is later parsed as a
        // number, so it is expected to hold digits.
        getCoin = getIntent().getStringExtra("coin");
        recievedCoin = getIntent().getStringExtra("recievedCoin");
        currentSubscription = CommonUtils.subscription(this);
        findId();
        getCoins();
    }

    /**
     * WithdrawActivity.updatedCoin is a static hand-off. A non-empty value replaces the received
     * balance once and is then cleared, so the update is not applied again on the next start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!WithdrawActivity.updatedCoin.equals("")) {
            recievedCoin = WithdrawActivity.updatedCoin;
            tv_received_coinBalance.setText(recievedCoin);
            WithdrawActivity.updatedCoin = "";
        }
    }

    /**
     * Binds the views and click handlers, shows the starting balances and starts the paid/free
     * count observer and the profile callback.
     */
    private void findId() {
        tvTitle = findViewById(R.id.tvTitle);
        recyclerView = findViewById(R.id.rv_coinsList);
        tv_received_coinBalance = findViewById(R.id.tv_received_coinBalance);
        iv_backArrow = findViewById(R.id.iv_backArrow);
        iv_backArrow.setOnClickListener(this);
        tv_purchase_history = findViewById(R.id.tv_purchase_history);
        tv_purchase_history.setOnClickListener(this);
        tv_withdraw = findViewById(R.id.tv_openWithdraw);
        tv_withdraw.setOnClickListener(this);
        coinBalance = findViewById(R.id.tv_coinBalance);
        tvPaidGem = findViewById(R.id.tv_paid_gem);
        tvFreeGem = findViewById(R.id.tv_free_gem);
        pager = findViewById(R.id.viewpagerGift);
        layoutPurchaseHistory = findViewById(R.id.layout_gems);
        rvItemLast = findViewById(R.id.item_last);
        tvCoinValue = findViewById(R.id.tv_coinValue);
        btnPrice = findViewById(R.id.bt_coinPrice);
        btnPrice.setOnClickListener(this);
        rvItemLast.setOnClickListener(this);
        coinBalance.setText(getCoin);

        // Balances above 1000 are shown in thousands. For example "2500" gives 2.5 and shows
        // "2.5K" followed by the gems string, while "1000" stays as plain text.
        if (!getCoin.isEmpty() && Double.parseDouble(getCoin) > 1000) {
            double thousandCoins = Double.parseDouble(getCoin) / 1000;
            coinBalance.setText(roundTwoDecimals(thousandCoins) + "K" + " " + getString(R.string.gems));
        }

        tv_received_coinBalance.setText(recievedCoin);
        recycler_followers = findViewById(R.id.recycler_followers);
        card_no_followers = findViewById(R.id.card_no_followers);
        rl_followerList = findViewById(R.id.rl_followerList);

        // Here the counts are parsed as integers and divided with integer division, so 2500 shows
        // "2K" and 1999 shows "1K".
        videoMvvm.getPaidAndFreeCoinCount(WalletActivity.this, CommonUtils.userId(WalletActivity.this)).observe(WalletActivity.this, model -> {
            if (model.getSuccess().equalsIgnoreCase("1")) {
                if(model.getPurchasedCoiuns() != null){
                    tvPaidGem.setText(model.getPurchasedCoiuns());
                    if (Integer.parseInt(model.getPurchasedCoiuns()) > 1000) {
                        int thousandCoins = Integer.parseInt(model.getPurchasedCoiuns()) / 1000;
                        tvPaidGem.setText(thousandCoins + "K");
                    }

                }

                if(model.getSpentCoins() != null){
                    tvFreeGem.setText(model.getSpentCoins());
                    if (Integer.parseInt(model.getSpentCoins()) > 1000) {
                        int thousandCoins = Integer.parseInt(model.getSpentCoins()) / 1000;
                        tvFreeGem.setText(thousandCoins + "K");
                    }
                }


            }
        });

        // On success the profile's purchased coin value overwrites the balance text first set from
        // the intent, using the same thousands format; the uploaded-videos callback is not used
        // here.
        profileData = new ProfileData(WalletActivity.this, new ProfileData.followCallBack() {
            @Override
            public void followInterfaceCall(OtherUserDataModel otherUserData) {
                if (otherUserData.getSuccess().equalsIgnoreCase("1")) {
                    String giftCoinMonthly = otherUserData.getDetails().getPurchasedCoin();
                    if (Double.parseDouble(giftCoinMonthly) > 1000) {
                        double thousandCoins = Double.parseDouble(giftCoinMonthly) / 1000;
                        ((TextView) findViewById(R.id.tv_coinBalance)).setText(roundTwoDecimals(thousandCoins) + "K" + " " + getString(R.string.gems));
                    } else {
                        ((TextView) findViewById(R.id.tv_coinBalance)).setText(giftCoinMonthly);
                    }
                }
            }

            @Override
            public void uploadedVideosCall(ModelMyUploadedVideos modelMyUploadedVideos) {

            }
        });
    }

    /**
     * With the history layout open, back restores the title, the history link, the last-item card
     * and the pack list; otherwise it closes the screen only when no Play purchase is in progress.
     */
    @Override
    public void onBackPressed() {
        if (openHistory) {
            tvTitle.setText(getString(R.string.my_gem));
            tv_purchase_history.setVisibility(View.VISIBLE);
            layoutPurchaseHistory.setVisibility(View.GONE);
            rvItemLast.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            openHistory = false;
        } else {
            if(!isGooglePlayPurchasing){
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_purchase_history) {
            startActivity(new Intent(WalletActivity.this, PurchaseHistoryActivity.class));
        } else if (view.getId() == R.id.tv_openWithdraw) {
            startActivity(new Intent(WalletActivity.this, WithdrawActivity.class).putExtra("coin", recievedCoin));
        } else if (view.getId() == R.id.iv_backArrow) {
            onBackPressed();
        } else if (view.getId() == R.id.item_last) {
            // The standalone last card and its price button both start the purchase of
            // lastCoinModel.
            checkCurrencyAndPassValue();
        }else if(view.getId() == R.id.bt_coinPrice){
            checkCurrencyAndPassValue();
        }

    }

    /**
     * Buys the standalone last pack and picks its price by the currency code stored in shared
     * preferences. USD uses getPrice, JPY getPriceJapnese, KRW getPriceKorean, and "₹" or INR
     * getPriceIndia. Any other stored code opens no dialog. It relies on the getCoins observer
     * having set lastCoinModel.
     */
    private void checkCurrencyAndPassValue(){
        // The amount to credit is coin plus bonus; for example coin "100" with bonus "20" gives
        // "120".
        getCoins = "" + (Integer.parseInt(lastCoinModel.getCoin()) + Integer.parseInt(lastCoinModel.getBonusCoins()));
        if(App.getSharedpref().getString("str_usd_current") != null){
            if (!App.getSharedpref().getString("str_usd_current").isEmpty()) {
                if (App.getSharedpref().getString("str_currency_code").equals("USD")) {
                    CommonUtils commonUtils = new CommonUtils();
                    // Users under 18 by the stored date of birth must first confirm parental
                    // permission; everyone else goes straight to the payment-method dialog.
                    if (commonUtils.calculateAge(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getDob()) < 18) {
                        parentalPermissionsDialog(lastCoinModel.getPrice(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                    } else {
                        selectPaymentMethod(lastCoinModel.getPrice(),  ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                    }
                } else if (App.getSharedpref().getString("str_currency_code").equals("JPY")) {
                    CommonUtils commonUtils = new CommonUtils();
                    if (commonUtils.calculateAge(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getDob()) < 18) {
                        parentalPermissionsDialog(lastCoinModel.getPriceJapnese(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                    } else {
                        selectPaymentMethod(lastCoinModel.getPriceJapnese(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                    }
                }
                else if (App.getSharedpref().getString("str_currency_code").equals("KRW")) {
                    CommonUtils commonUtils = new CommonUtils();
                    if (commonUtils.calculateAge(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getDob()) < 18) {
                        parentalPermissionsDialog(lastCoinModel.getPriceKorean(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                    } else {
                        selectPaymentMethod(lastCoinModel.getPriceKorean(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                    }
                }
                else if (App.getSharedpref().getString("str_currency_code").equals("₹") || App.getSharedpref().getString("str_currency_code").equals("INR")) {
                    CommonUtils commonUtils = new CommonUtils();
                    if (commonUtils.calculateAge(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getDob()) < 18) {
                        parentalPermissionsDialog(lastCoinModel.getPriceIndia(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                    } else {
                        selectPaymentMethod(lastCoinModel.getPriceIndia(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                    }
                }
            } else {
                // When the stored value is empty, no currency match is tried and the default price
                // is used.
                CommonUtils commonUtils = new CommonUtils();
                if (commonUtils.calculateAge(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getDob()) < 18) {
                    parentalPermissionsDialog(lastCoinModel.getPrice(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                } else {
                    selectPaymentMethod(lastCoinModel.getPrice(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
                }
            }
        } else {
            // When the stored value is null, the default price is also used, with the same age
            // rule.
            CommonUtils commonUtils = new CommonUtils();
            if (commonUtils.calculateAge(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getDob()) < 18) {
                parentalPermissionsDialog(lastCoinModel.getPrice(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
            } else {
                selectPaymentMethod(lastCoinModel.getPrice(), ""+(Integer.parseInt(lastCoinModel.getCoin())+Integer.parseInt(lastCoinModel.getBonusCoins())), lastCoinModel.getGoogleInAppProductId());
            }
        }
    }

    /**
     * Creates a new GiftHistoryAdapter for the pager, so each call rebuilds its pages from the
     * fragment manager.
     */
    private void setGiftAdapter() {
        giftHistoryAdapter = new GiftHistoryAdapter(getSupportFragmentManager(), WalletActivity.this);
        pager.setAdapter(giftHistoryAdapter);
    }

    /**
     * Reloads the profile, the gem packs and the paid/free counts. It runs on create and again
     * when Stripe returns OK, and each call adds new observers.
     */
    private void getCoins() {
        profileData.getProfileData(CommonUtils.userId(WalletActivity.this));
        videoMvvm.getCoin(WalletActivity.this).observe(WalletActivity.this, new Observer<CoinModel>() {
            @Override
            public void onChanged(CoinModel coinModel) {
                if (coinModel.getSuccess().equalsIgnoreCase("1")) {
                    list.clear();
                    // list now refers to the response's own list, so listGem is rebuilt from it
                    // below.
                    list = coinModel.getDetails();

                    listGem.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getTitle().equals("Gems")) {
                            listGem.add(list.get(i));
                        }

                    }
                    // The last gems entry always becomes lastCoinModel, even when it is not shown
                    // on its own.
                    lastCoinModel = listGem.get(listGem.size()-1);
                    // A leftover single item after the rows of three is shown in its own card
                    if(listGem.size()%3 == 1){
                        CoinModel.Detail model = listGem.get(listGem.size()-1);
                        rvItemLast.setVisibility(View.VISIBLE);
                        if(model.getTitle().equals("Gems")){
                            // With a zero bonus only the coin count is shown; otherwise coin plus
                            // bonus. For example 1000 plus 200 is shown as "1,200" followed by the
                            // gems string.
                            if(model.getBonusCoins().equals("0")){
                                tvCoinValue.setText(longToStringNoDecimal(Integer.parseInt(model.getCoin()))+" "+getString(R.string.gems));
                            }  else {
                                tvCoinValue.setText(longToStringNoDecimal(Integer.parseInt(model.getCoin())+Integer.parseInt(model.getBonusCoins()))+" "+getString(R.string.gems));
                            }

                            try {
                                // The button shows the currency symbol joined to the country
                                // price; any exception here only leaves the button text unchanged.
                                btnPrice.setText(model.getCurrency() + model.getPriceAsPerUserCountry());
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    } else {
                        rvItemLast.setVisibility(View.GONE);
                    }


                    // The Stripe key comes from this response, so card payment depends on this
                    // call having succeeded first.
                    stripeKey = coinModel.getStriplePublicKey();
                    setAdapter();
                } else {
                    Toast.makeText(WalletActivity.this, coinModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // This observer parses the counts as doubles and does not round, so 2500 shows "2.5K" and
        // 1234 shows "1.234K". Whichever response arrives last decides the text.
        videoMvvm.getPaidAndFreeCoinCount(WalletActivity.this, CommonUtils.userId(WalletActivity.this)).observe(WalletActivity.this, model -> {
            if (model.getSuccess().equalsIgnoreCase("1")) {
                if(model.getPurchasedCoiuns() != null){
                    ((TextView)findViewById(R.id.tv_paid_gem)).setText(model.getPurchasedCoiuns());
                    if (Double.parseDouble(model.getPurchasedCoiuns()) > 1000) {
                        double thousandCoins = Double.parseDouble(model.getPurchasedCoiuns()) / 1000;
                        ((TextView)findViewById(R.id.tv_paid_gem)).setText(thousandCoins + "K");
                    }

                }

                if(model.getSpentCoins() != null){
                    ((TextView)findViewById(R.id.tv_free_gem)).setText(model.getSpentCoins());
                    if (Double.parseDouble(model.getSpentCoins()) > 1000) {
                        double thousandCoins = Double.parseDouble(model.getSpentCoins()) / 1000;
                        ((TextView)findViewById(R.id.tv_free_gem)).setText(thousandCoins + "K");
                    }
                }


            }
        });
    }

    /**
     * Formats to at most two decimals, then parses back; for example 1234.567 gives "1234.57" and
     * then 1234.57. DecimalFormat rounds half-even by default.
     */
    double roundTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#.##");
        return Double.valueOf(twoDForm.format(d));
    }

    double roundZeroDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("#");
        return Double.valueOf(twoDForm.format(d));
    }


    /**
     * Always uses US grouping, so 1234567 becomes "1,234,567" whatever the device locale.
     */
    public static String longToStringNoDecimal(long longVal)
    {
        DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        format.applyPattern("#,###");
        String formatted = format.format(longVal);
        return formatted;
    }

    /**
     * Builds the pack list. A tap computes the amount to credit, then applies the same age check
     * as the last card, using the price the adapter passes in.
     */
    private void setAdapter() {
        GemsCoinAdapter purchaseCoinAdapter = new GemsCoinAdapter(WalletActivity.this, listGem, new GemsCoinAdapter.Click() {
            @Override
            public void onClick(int position, String price, String coins) {
                // An empty or "0" bonus counts as zero; otherwise the bonus is parsed and added,
                // so coins "500" with bonus "50" sets getCoins to "550".
                int bonus = 0;
                if (listGem.get(position).getBonusCoins().equals("0") || listGem.get(position).getBonusCoins().isEmpty()){
                    bonus = 0;
                } else {
                    bonus = Integer.parseInt(listGem.get(position).getBonusCoins());
                }
                getCoins = "" + (Integer.parseInt(coins)+bonus);

                CommonUtils commonUtils = new CommonUtils();
                if (commonUtils.calculateAge(App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getDob()) < 18) {
                    parentalPermissionsDialog(price, getCoins, listGem.get(position).getGoogleInAppProductId());
                } else {
                    selectPaymentMethod(price, getCoins, listGem.get(position).getGoogleInAppProductId());
                }
            }
        }, true);
        recyclerView.setAdapter(purchaseCoinAdapter);
    }

    /**
     * Shows a yes/no confirmation; only yes calls cancelSubscription with the given user id.
     */
    private void showAlert(String message, String otherUserId) {
        Dialog dialog = new Dialog(WalletActivity.this);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvMessage = dialog.findViewById(R.id.tvMessage);
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvTitle.setText(getString(R.string.app_name));
        tvMessage.setText(message);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancelSubscription(otherUserId);
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Sends a "cancel" action for the given user through the Stripe payment endpoint and, on
     * success, updates the affected row in place without reloading.
     */
    private void cancelSubscription(String otherUserId) {
        ProfileMvvm profileMvvm = ViewModelProviders.of(this).get(ProfileMvvm.class);
        profileMvvm.getStripePaymentDone(WalletActivity.this, CommonUtils.userId(WalletActivity.this), "", "cancel", otherUserId, "", "", "").observe(WalletActivity.this, new Observer<GetCoinModel>() {
            @Override
            public void onChanged(GetCoinModel getCoinModel) {
                if (getCoinModel.getSuccess().equalsIgnoreCase("1")) {
                    Toast.makeText(WalletActivity.this, getCoinModel.getMessage(), Toast.LENGTH_SHORT).show();
                    // A visible follower list means the cancel came from a follower row, whose
                    // monthly value is cleared; otherwise the subscription item at
                    // selectedPosition is reset to "0".
                    if (rl_followerList.getVisibility() == View.VISIBLE) {
                        listFollowers.get(selectedPosition).setMonthly("");
                        adapterFollowers.notifyDataSetChanged();
                    } else {
                        listSubscription.get(selectedPosition).setCoin("0");
                        currentSubscription = "0";
                        purchaseCoinAdapterSubscription.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(WalletActivity.this, getCoinModel.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reports a consumed Play purchase to the server with the order id, the amount in getCoins and
     * the store price, then adds that amount to the shown balance.
     */
    private void purchaseCoinsInAPP(String transaction_id) {
        // LiveData.observe must run on the main thread, so the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call after Google Play was chosen reaches the server; further
                // calls see the flag set and return.
                if (!isInAppPurchaseAPIHit){
                    isInAppPurchaseAPIHit = true;
                    ProfileMvvm profileMvvm = ViewModelProviders.of(WalletActivity.this).get(ProfileMvvm.class);
                    profileMvvm.purchaseInAppCoins(WalletActivity.this, CommonUtils.userId(WalletActivity.this), "", transaction_id, getCoins, "0", skuPrice, skuCurrencyCode).observe(WalletActivity.this, new Observer<GetCoinModel>() {
                        @Override
                        public void onChanged(GetCoinModel getCoinModel) {
                            if (getCoinModel.getSuccess().equalsIgnoreCase("1")) {
                                // The sum is built from doubles, so "2500" plus "500" gives
                                // "3000.0", shown as "3.0K" followed by the gems string.
                                getCoin = ""+(Double.parseDouble(getCoin)+Double.parseDouble(getCoins));
                                coinBalance.setText(getCoin);
                                if (!getCoin.isEmpty() && Double.parseDouble(getCoin) > 1000) {
                                    double thousandCoins = Double.parseDouble(getCoin) / 1000;
                                    coinBalance.setText(roundTwoDecimals(thousandCoins) + "K" + " " + getString(R.string.gems));
                                }
                                // Rebuilds the gift pager so its pages can reflect the new
                                // balance.
                                setGiftAdapter();
                                Toast.makeText(WalletActivity.this, getCoinModel.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                            else {
                                Toast.makeText(WalletActivity.this, getCoinModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Asks for parental permission. Only the button labelled yes continues to the payment-method
     * dialog with the same price, amount and product id.
     */
    private void parentalPermissionsDialog(String price, String coins, String google_in_app_product_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(WalletActivity.this);
        builder.setTitle(getString(R.string.parental_permission));
        // The yes label sits on the negative button and the no label on the positive one, so the
        // dialog's button slots do not match their meaning.
        builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                selectPaymentMethod(price, coins, google_in_app_product_id);
            }
        });

        builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        if (alertDialog != null) {
            alertDialog.show();
        }

    }

    /**
     * Offers Google Play or card payment for one pack; cancel just closes the dialog.
     */
    private void selectPaymentMethod(String price, String coins, String google_in_app_product_id) {
        Dialog dialog = new Dialog(WalletActivity.this);
        dialog.setContentView(R.layout.select_payment_mode_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        LinearLayout llGooglePlay = dialog.findViewById(R.id.llGooglePlay);
        ImageView ivCancel = dialog.findViewById(R.id.ivCancel);
        LinearLayout llDebitCreditCard = dialog.findViewById(R.id.llDebitCreditCard);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        llGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Clearing the flag lets this new Play purchase be reported once to the server.
                isInAppPurchaseAPIHit = false;
                // A new BillingClient is built on each Google Play choice, so the listener and the
                // product id belong to this purchase.
                setupBillingClient(google_in_app_product_id);
            }
        });

        llDebitCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StripePaymentActivity.otherUserId = ""; // a gem pack for me, not a support of the last streamer
                gotoStripeActivity(price, coins);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Opens the Stripe screen with the price, the amount to credit, the Stripe key from the coin
     * response and a currency code; the result comes back through onActivityResult.
     */
    private void gotoStripeActivity(String price, String coins) {
        Intent intent = new Intent(this, StripePaymentActivity.class);
        // The price must parse as a number; "9.9" is sent as "9.90".
        intent.putExtra("price", "" + df.format(Double.parseDouble(price)));
        intent.putExtra("coin", coins);
        intent.putExtra("stripeKey", stripeKey);
        // The currency is always taken from the first coin entry, whichever pack was chosen.
        intent.putExtra("currencyCode", list.get(0).getCurrency());
        // onActivityResult checks this same request code before refreshing.
        startActivityForResult(intent, 123);
    }

    /**
     * Receives Play purchase results for the client built in setupBillingClient.
     */
    private com.android.billingclient.api.PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {

                for (Purchase purchase : purchases) {
                    // Each purchase is consumed only while the server has not yet been told, so
                    // that gems are credited once.
                    if (!isInAppPurchaseAPIHit) {
                        handlePurchase(purchase);
                    }
                }
            } else if (billingResult.getResponseCode() == 1) {
                // Response code 1 is the billing library's user-cancelled code; the purchasing
                // flag is cleared so back works again.
                CommonUtils.showLog("handlePurchase", "User Cancelled");
                isGooglePlayPurchasing = false;
            } else {
                // Handle any other error  codes.
                CommonUtils.showLog("handlePurchase", "Other Errors " + billingResult.getResponseCode());
                // Any other failure also clears the flag, and nothing is credited.
                isGooglePlayPurchasing = false;
            }
        }
    };

    /**
     * Consumes the purchase so the same product can be bought again, and reports it to the server
     * only after consumption succeeds.
     */
    void handlePurchase(Purchase purchase) {
        // Blocks the back button until the consume call answers.
        isGooglePlayPurchasing = true;
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    CommonUtils.showLog("handlePurchase", "Purchased " + purchaseToken + " " + purchase.getQuantity());
                    isGooglePlayPurchasing = false;
                    // The order id serves as the transaction id on the server.
                    purchaseCoinsInAPP(purchase.getOrderId());
                } else {
                    isGooglePlayPurchasing = false;
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);

    }

    /**
     * Created in setupBillingClient; handlePurchase and queryAvailableproducts expect it to be set
     * already.
     */
    private BillingClient billingClient;

    private void setupBillingClient(String google_in_app_product_id) {
        billingClient = BillingClient.newBuilder(WalletActivity.this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        startBillingConnection(google_in_app_product_id);
    }


    /**
     * Looks up the single in-app product and, if it exists, launches the Play purchase sheet; an
     * empty result starts no purchase.
     */
    private void queryAvailableproducts(String google_in_app_product_id) {
        List<String> skuList = new ArrayList<>();
        skuList.add(google_in_app_product_id);
        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                try {
                    if (skuDetailsList.size() != 0) {
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        // The price arrives in micros, so 4990000 divided by 1000000 gives 4.99
                        // and is stored as "4.99".
                        skuPrice = "" + df.format(Double.parseDouble(String.valueOf(skuDetailsList.get(0).getPriceAmountMicros())) / 1000000);
                        skuCurrencyCode = skuDetailsList.get(0).getPriceCurrencyCode();
                        // The result of the flow arrives in purchasesUpdatedListener.
                        billingClient.launchBillingFlow(WalletActivity.this, billingFlowParams);
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * The product query runs only after the connection reports OK; any other setup result starts
     * no purchase.
     */
    private void startBillingConnection(String google_in_app_product_id) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryAvailableproducts(google_in_app_product_id);

                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    /**
     * A successful Stripe payment reloads the packs and balances from the server, so no local
     * arithmetic is done on this path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 123) {
            getCoins();
        }
    }

    /**
     * Loads the followed users and lists them with the monthly price; each row's button subscribes
     * to or cancels that user's subscription.
     */
    private void getFollowingList(String price) {
        followMvvm.getfollowing(WalletActivity.this, CommonUtils.userId(WalletActivity.this)).observe(WalletActivity.this, new Observer<ModelFollowers>() {
            @Override
            public void onChanged(ModelFollowers modelFollowers) {
                // The container is shown before the result is checked; on failure the empty-state
                // card replaces the list.
                rl_followerList.setVisibility(View.VISIBLE);
                if (modelFollowers.getSuccess().equalsIgnoreCase("1")) {
                    Log.i("followers", modelFollowers.getMessage());
                    listFollowers = modelFollowers.getDetails();
                    adapterFollowers = new AdapterFollowersMonthly(WalletActivity.this, listFollowers, price, new AdapterFollowersMonthly.Select() {
                        @Override
                        public void subscribeUnsubscribe(int position, String title) {
                            // The position is stored first so that cancelSubscription can update
                            // the right row later.
                            selectedPosition = position;
                            subscribeCancel(listFollowers.get(position).getFollowingUserId(), price, title);
                        }
                    });
                    recycler_followers.setAdapter(adapterFollowers);
                } else {
                    card_no_followers.setVisibility(View.VISIBLE);
                    recycler_followers.setVisibility(View.GONE);
                    Log.i("followers", modelFollowers.getMessage());
                }

            }
        });

    }

    /**
     * Button text equal to the cancel string means an active subscription, so a confirmation is
     * shown; any other text starts a monthly subscription payment through Stripe.
     */
    private void subscribeCancel(String followingUserId, String price, String title) {

        if (title.equals(getResources().getString(R.string.cancel))) {
            showAlert(getResources().getString(R.string.cancel_msg), followingUserId);
        } else {
            // These static fields on StripePaymentActivity are set before it starts, so it knows
            // the payment is a subscription and who it is for.
            StripePaymentActivity.isMonthlySubscription = true;
            StripePaymentActivity.otherUserId = followingUserId;
            // "-4" marks a monthly subscription payment instead of a coin amount
            gotoStripeActivity(price,"-4");
        }
    }

    /**
     * The gift pager is rebuilt on every resume, so it reflects changes made on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setGiftAdapter();
    }
}
