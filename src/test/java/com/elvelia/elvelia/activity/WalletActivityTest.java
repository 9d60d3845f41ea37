/*
 * Runs the wallet screen against the in-process test backend. It checks that the gem packs and
 * balances come from the server, and that gems are credited only once a purchase reaches the
 * activity's purchases listener. The first test drives the Google Play path with the real billing
 * client, which yields no purchase. It then swaps in Play through reflection and calls the private
 * listener directly, as the billing library would. The activity consumes the purchase through
 * Play, and the server credits the pack. The second test signs up an under-18 user and expects a
 * parental question before any payment choice.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.StripePaymentActivityTest.layOut;
import static com.elvelia.elvelia.activity.StripePaymentActivityTest.user;
import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;

/** Buying gems in the wallet (opened from the home drawer) with Google Play billing. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Test
    public void packsAndBalancesComeFromTheServerAndOnlyAReportedPurchaseIsCredited() throws Exception {
        // The balance is written straight into the server's record, inside a block synchronized on
        // backend.users, before the screen asks for it.
        Backend backend = TestBackend.start();
        String me = TestBackend.logIn("wallet-buyer@mail.example", "Wallet Buyer").getDetails().getId();
        synchronized (backend.users) {
            user(me).gems = 1500;
        }
        // The "coin" extra matches the balance just written, so the extra and the server agree.
        Activity wallet = openFromDrawer("1500");
        RecyclerView packs = wallet.findViewById(R.id.rv_coinsList);
        TextView balance = wallet.findViewById(R.id.tv_coinBalance);
        TestBackend.drainCalls(); // the packs, the profile and the balances: calls answered in any order
        // 1500 gems are shown in thousands with one decimal: 1500 / 1000 = 1.5, giving "1.5K
        // Gems".
        assertEquals("1.5K Gems", balance.getText().toString());
        // Seven packs come from the server. The paid-gem count is 0 because nothing has been
        // bought yet.
        assertEquals(7, packs.getAdapter().getItemCount());
        assertEquals("0", ((TextView) wallet.findViewById(R.id.tv_paid_gem)).getText().toString());
        // Forces a measure and layout pass so that row 0 has a bound view holder to click.
        layOut(packs);
        TextView firstPrice = packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_coinPrice);
        // The price is the currency code followed by the amount, with no space between them.
        assertEquals("INR89", firstPrice.getText().toString());

        // the 100-gem pack (89 INR: the user signed up in India) by Google Play: the real billing library answers that billing is unavailable
        firstPrice.performClick();
        // The payment choice is the latest dialog. Choosing Google Play starts the real billing
        // flow.
        ShadowDialog.getLatestDialog().findViewById(R.id.llGooglePlay).performClick();
        // Here waitUntil acts as a bounded pause: it gives up when its time runs out. After it,
        // the missing toast and the unchanged balance show that nothing was credited.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null); // none comes
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1500, user(me).gems);

        // the test, as Play, reports the purchase to the app's listener and consumes it
        set(wallet, "billingClient", new Play());
        // The listener the activity handed to the billing library. Calling it directly reports a
        // purchase the way Play would.
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) get(wallet, "purchasesUpdatedListener");
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("{\"orderId\":\"GPA.3301-7702\",\"purchaseToken\":\"token-wallet-buyer\"}", "")));
        // The credit arrives asynchronously, and the toast shows it has finished.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("100 gems added to your wallet", ShadowToast.getTextOfLatestToast());
        // 1500 + 100 = 1600 on the server. The balance text shows 1600 / 1000 = 1.6 as "1.6K
        // Gems".
        assertEquals(1600, user(me).gems);
        assertEquals("1.6K Gems", balance.getText().toString());
    }

    @Test
    public void anUnder18UserIsAskedForParentalPermissionFirst() throws Exception {
        TestBackend.start();
        // The birth year is fifteen years before the current one, so the user is under 18 whatever
        // day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 15;
        // Signs up synchronously through the app's own API client with execute(). The arguments
        // follow the signup call's order, including birth date, country and e-mail.
        ModelLoginRegister teen = ApiClient.getClient().create(ApiInterface.class).newUserSignupApi("android", "", "", "Young Buyer",
                year + "-03-01", "India", "female", "device-young", "", "fcm", "wallet-young@mail.example", "UTC", "false", "", "en", "email").execute().body();
        // Marks the app as logged in and saves the new user as the login the screens read.
        App.getSharedpref().login(App.getInstance(), true);
        App.getSharedpref().saveModel("register_login_data", teen);
        Activity wallet = openFromDrawer("0");
        RecyclerView packs = wallet.findViewById(R.id.rv_coinsList);
        // Only waits for the packs list to be filled before clicking.
        waitUntil(() -> packs.getAdapter() != null);
        layOut(packs);

        packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_coinPrice).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(wallet.getString(R.string.parental_permission), shadowOf(question).getTitle().toString());
        // The latest generic dialog is the parental question, so it has no payment option yet.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.llGooglePlay));

        // Idling the main looper afterwards lets the click's follow-up work run before the payment
        // dialog is looked for.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Yes"
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.llGooglePlay));
        // Answers the calls the screen left pending, so none are answered during another test.
        TestBackend.drainCalls();
    }

    /** The extras of the drawer's wallet entry in HomeActivity. */
    private static Activity openFromDrawer(String coin) {
        // The key spelling must match the one the screen looks up, including "recievedCoin".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)
                .putExtra("coin", coin).putExtra("recievedCoin", "0");
        return Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
    }

    /**
     * getDeclaredField searches only the object's own class, so the field must be declared in
     * WalletActivity itself. Otherwise NoSuchFieldException fails the test. setAccessible lifts
     * the private access check.
     */
    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Same lookup rule as get(). The value must also be assignable to the field's type, or f.set
     * throws IllegalArgumentException.
     */
    private static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The test in Google Play's place: it consumes the purchase it reported; nothing else is called. */
    static class Play extends BillingClient {
        /**
         * Answers OK at once with the purchase token it was given. The listener therefore runs on
         * the caller's thread before consumeAsync returns.
         */
        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            listener.onConsumeResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), params.getPurchaseToken());
        }

        /**
         * Every other billing call throws, so any billing use after the swap other than consuming
         * fails the test.
         */
        @Override public int getConnectionState() { throw new UnsupportedOperationException(); }
        @Override public BillingResult isFeatureSupported(String s) { throw new UnsupportedOperationException(); }
        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void endConnection() { throw new UnsupportedOperationException(); }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchaseHistoryAsync(String s, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchasesAsync(String s, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void startConnection(BillingClientStateListener l) { throw new UnsupportedOperationException(); }
        @Override public boolean isReady() { throw new UnsupportedOperationException(); }
    }
}
