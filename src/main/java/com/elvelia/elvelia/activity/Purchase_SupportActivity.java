/*
 * Shows purchasable support packages loaded through VideoMvvm in a two-column grid, and sends a
 * tap on a package to StripePaymentActivity with its price, coin count and the publishable key
 * from the same response. A dialog path offers Google Play billing instead: it connects a
 * BillingClient, queries one subscription SKU, launches its purchase flow and consumes each
 * purchase handed back to the listener. A translation path posts the text in translate on a
 * background thread, splits the reply and writes the pieces back as package titles before
 * rebuilding the adapter. The billing and translation paths pass state through instance fields, so
 * their steps must run in the order each method sets up.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.adapters.PurchaseSupportAdapter;
import com.elvelia.elvelia.models.CoinModel;
import com.elvelia.elvelia.mvvm.VideoMvvm;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_SupportActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_backArrow;
    private TextView tv_withdraw;
    private String getCoin = "";
    /**
     * Filled in onStart from a static value that WithdrawActivity leaves behind.
     */
    private String recievedCoin = "";
    private RecyclerView recyclerView;
    /**
     * Holds the raw package list from the coin response; listAll holds only the entries that are
     * displayed, and Post later rewrites their titles.
     */
    private List<CoinModel.Detail> list = new ArrayList<>();
    private List<CoinModel.Detail> listAll = new ArrayList<>();
    private ProgressBar progress_bar;
    private MaterialCardView card_no_followers;
    private VideoMvvm videoMvvm;
    private TextView tv_purchase_select_support;
    private BillingClient billingClient;
    private String FollowingUserId;
    private String stripeKey = "";
    private PurchaseSupportAdapter purchaseCoinAdapter;
    /**
     * Sent with location as the subscription headers on every translation request built in Post.
     */
    private static String subscriptionKey = "YOUR_TRANSLATOR_SUBSCRIPTION_KEY";
    private static String location = "northcentralus";
    /**
     * Text that Post sends for translation; its translated form is split into one title per entry
     * of listAll.
     */
    String translate = "";
    /**
     * On an OK result with a non-null list, each purchase is passed to handlePurchase for
     * consumption; a USER_CANCELED result is ignored, and any other code is only logged.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
            CommonUtils.showLog("purchasesUpdatedListener", "" + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
                CommonUtils.showLog("purchasesUpdatedListener", "Purchased");
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase);
        CommonUtils.setStatusBarGradiant(this);
        videoMvvm = ViewModelProviders.of(this).get(VideoMvvm.class);
        FollowingUserId = getIntent().getStringExtra("FollowingUserId");
        findId();
        getCoins();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The value is cleared right after it is copied, so a later onStart will not pick up the
        // same update again.
        if (!WithdrawActivity.updatedCoin.equals("")) {
            recievedCoin = WithdrawActivity.updatedCoin;
            WithdrawActivity.updatedCoin = "";
        }
    }

    private void findId() {
        recyclerView = findViewById(R.id.rv_purchase_select_support);
        // Two columns of staggered items, so cards of different heights pack without gaps.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        progress_bar = findViewById(R.id.progress_bar);
        iv_backArrow = findViewById(R.id.iv_backArrow);
        iv_backArrow.setOnClickListener(this);
        tv_withdraw = findViewById(R.id.tv_openWithdraw);
        tv_withdraw.setOnClickListener(this);
        tv_purchase_select_support = findViewById(R.id.tv_purchase_select_support);
        tv_purchase_select_support.setOnClickListener(this);
        card_no_followers = findViewById(R.id.card_no_followers);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only the back arrow has a case here; taps on tv_withdraw and tv_purchase_select_support
     * reach this method but fall through the switch with no effect.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_backArrow:
                onBackPressed();
                break;
        }
    }

    private void getCoins() {
        // Two separate LiveData requests run here; the progress bar is hidden only when the
        // coin-count response arrives, whichever finishes first.
        videoMvvm.getCoin(this).observe(this, coinModel -> {
            if (coinModel.getSuccess().equalsIgnoreCase("1")) {
                list = coinModel.getDetails();
                // Kept so gotoStripeActivity can forward it; the key stays empty until this
                // response succeeds.
                stripeKey = coinModel.getStriplePublicKey();

                for (int i = 0; i < list.size(); i++) {
                    // Entries titled exactly "Gems" are left out of the grid; for example, a
                    // response with Gems, Silver and Gold shows only Silver and Gold.
                    if (!list.get(i).getTitle().equals("Gems")) {
                        listAll.add(list.get(i));
                    }
                }


                // The adapter callback ignores id and type and passes only price and coins on, so
                // a tap goes straight to card payment and bypasses selectPaymentMethod.
                purchaseCoinAdapter = new PurchaseSupportAdapter(Purchase_SupportActivity.this, listAll, (id, price, coins, type) -> {
                    gotoStripeActivity(price, coins, FollowingUserId);

                });

                recyclerView.setAdapter(purchaseCoinAdapter);

            } else {
                Toast.makeText(Purchase_SupportActivity.this, coinModel.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // The counts built inside this callback stay local and are never shown.
        videoMvvm.getPaidAndFreeCoinCount(this, CommonUtils.userId(this)).observe(this, paidAndFreeCoinModel -> {
            progress_bar.setVisibility(View.GONE);
            if (paidAndFreeCoinModel.getSuccess().equalsIgnoreCase("1")) {
                String purchasedCoin = "" + paidAndFreeCoinModel.getPurchasedCoiuns();
                String earnedCoin = "" + paidAndFreeCoinModel.getSpentCoins();
            }
        });

    }

    private void gotoStripeActivity(String price, String coin, String FollowingUserId) {
        // The target user is handed over through a static field instead of an intent extra, so it
        // must be set before startActivity.
        StripePaymentActivity.otherUserId = FollowingUserId;
        startActivity(new Intent(Purchase_SupportActivity.this, StripePaymentActivity.class)
                .putExtra("backFinish", true)
                .putExtra("isFromUpdate", getIntent().getBooleanExtra("isFromUpdate", false)).putExtra("price", price).putExtra("coin", coin)
                .putExtra("stripeKey", stripeKey));
        // Finishing removes this screen from the back stack, so backing out of the payment screen
        // does not return here.
        finish();
    }

    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        startBillingConnection();
    }

    /**
     * Must only run after the billing connection reports OK, which startBillingConnection ensures.
     */
    private void queryAvailableproducts() {
        List<String> skuList = new ArrayList<>();
        skuList.add("sub_2_dollar_test");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        CommonUtils.showLog("Size", skuDetailsList.size() + "");

                        // Only the first returned SKU is offered; an empty list launches no
                        // purchase flow but still reaches the logging loop below.
                        if (skuDetailsList.size() != 0) {
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();

                            billingClient.launchBillingFlow(Purchase_SupportActivity.this, billingFlowParams);
                        }
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                            CommonUtils.showLog("Titles", skuDetailsList.get(i).getTitle() + "\n" +
                                    skuDetailsList.get(i).getPrice() + "\n" +
                                    skuDetailsList.get(i).getPriceCurrencyCode() + "\n" +
                                    skuDetailsList.get(i).getDescription());
                        }
                    }
                });
    }

    private void startBillingConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                CommonUtils.showLog("onBillingSetupFinished", "" + billingResult.getResponseCode());
                // Any non-OK setup result stops the chain here, so no product query or purchase
                // flow follows.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready.
                    queryAvailableproducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Consuming the purchase by its token lets the same product be bought again; success is only
     * logged, and no coins are credited here.
     */
    void handlePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                CommonUtils.showLog("handlePurchase", "Purchased");
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Tapping Google Play starts a fresh billing connection and leaves the dialog open; tapping
     * card payment dismisses the dialog after the payment screen has started.
     */
    private void selectPaymentMethod(String price, String coin, String FollowingUserId) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.select_payment_mode_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        LinearLayout llGooglePlay = dialog.findViewById(R.id.llGooglePlay);
        LinearLayout llDebitCreditCard = dialog.findViewById(R.id.llDebitCreditCard);
        llGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupBillingClient();
            }
        });

        llDebitCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoStripeActivity(price, coin, FollowingUserId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * These fields carry state from Task into Post: doInBackground must set url and client before
     * Post runs, and Post leaves the response and parsed array here.
     */
    OkHttpClient client;
    HttpUrl url;
    Response response = null;
    JSONArray jsonArry = null;
    String jsonname = null;
    JSONObject jsonobject = null;

    class Task extends AsyncTask<String, Void, String> {
        private Exception exception;

        @Override
        protected String doInBackground(String... strings) {

            // The device language code, for example "ja", becomes the target language of the
            // translation.
            String language = Locale.getDefault().getLanguage();

            url = new HttpUrl.Builder()
                    .scheme("https")
                    .host("api.cognitive.microsofttranslator.com")
                    .addPathSegment("translate")
                    .addQueryParameter("api-version", "3.0")
                    .addQueryParameter("to", language)
                    .build();
            client = new OkHttpClient();
            // Post is called from the background thread because it runs the HTTP call
            // synchronously, which Android does not allow on the main thread.
            try {
                Post();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always returns null, so onPostExecute receives nothing; the UI work happens inside
            // Post through runOnUiThread.
            return null;
        }

        @Override
        protected void onPostExecute(String feed) {
        }
    }

    /**
     * Builds a one-element JSON array whose single object holds translate under "Text", posts it,
     * and parses the reply as an array.
     */
    public void Post() throws IOException, JSONException {
        MediaType mediaType = MediaType.parse("application/json");
        JSONArray addressesArray = new JSONArray();
        JSONObject addressObject = new JSONObject();
        try {
            addressObject.put("Text", translate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addressesArray.put(addressObject);
        // This RequestBody.create overload takes the media type first and the content second.
        RequestBody body = RequestBody.create(mediaType, addressesArray.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .addHeader("Ocp-Apim-Subscription-Key", subscriptionKey)
                .addHeader("Ocp-Apim-Subscription-Region", location)
                .addHeader("Content-type", "application/json")
                .build();
        response = client.newCall(request).execute();
        // The body is read once as a string; a reply that is not a JSON array throws JSONException
        // out of this method to Task.
        String jsonDataString = response.body().string();
        jsonArry = new JSONArray(jsonDataString);
        // Parsing already happened off the main thread; only the title updates and adapter
        // replacement run on the UI thread.
        runOnUiThread(() -> {
            try {

                // Takes the text of the first translation of the first result, the layout the
                // reply is parsed as here.
                String jsondata = jsonArry.getJSONObject(0).getJSONArray("translations").getJSONObject(0).getString("text");
                String txt = jsondata;

                String delimiter = ",";

                // With a Japanese locale the text is split on "、" instead of a comma.
                if (Locale.getDefault().getLanguage().equalsIgnoreCase("ja")) {
                    delimiter = "、";
                }

                // Example: "Bronze, Silver, Gold" splits into "Bronze", " Silver" and " Gold",
                // keeping the spaces, and these are assigned in order to the first three entries
                // of listAll. The text must split into at least as many pieces as listAll has
                // entries.
                List<String> values = Arrays.asList(txt.split(delimiter));
                int i = 0;
                for (CoinModel.Detail detail : listAll) {
                    detail.setTitle(values.get(i));
                    i++;
                }
                CommonUtils.dismissProgress();
                // A new adapter is built instead of notifying the old one, so the renamed titles
                // show; taps behave the same as in getCoins.
                purchaseCoinAdapter = new PurchaseSupportAdapter(Purchase_SupportActivity.this, listAll, (id, price, coins, type) -> {
                    gotoStripeActivity(price, coins, FollowingUserId);

                });

                recyclerView.setAdapter(purchaseCoinAdapter);


                Log.i("------>", jsondata);
                Log.i("------>", values.get(0).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Parses the text into a JSON tree and writes it back out with indentation and line breaks;
     * the data itself is unchanged.
     */
    public static String prettify(String json_text) {
        JsonParser parser = new JsonParser();
        JsonElement json = parser.parse(json_text);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(json);
    }
}
