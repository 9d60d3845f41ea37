/*
 * Opens StripePaymentActivity with the extras the wallet passes, fills the card form, including an
 * expiry picked in the date dialog, and checks the toast, whether the activity finishes and the
 * gem balance the backend stores. Stripe.setTestTokenId decides the outcome: with a token set the
 * pack is credited, without one the payment is declined. The @After resets the token to null so no
 * test inherits one. Purchase history is checked against the purchase a paid run leaves on the
 * server.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.CoinModel;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.server.User;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Gems bought by card (as WalletActivity opens the card screen) and the purchase history. */
@RunWith(RobolectricTestRunner.class)
public class StripePaymentActivityTest {

    @After
    public void noCardPaymentsAfterwards() {
        Stripe.setTestTokenId(null);
    }

    @Test
    public void aCardTokenOfTheTestIsReportedAndCreditsTheGemPack() throws Exception {
        String id = TestBackend.logIn("card-buyer@mail.example", "Card Buyer").getDetails().getId();
        // With this token set, the payment goes through and the 100-gem pack is credited.
        Stripe.setTestTokenId("tok_test_card_buyer");

        Activity activity = payForGems();

        assertTrue(activity.isFinishing());
        // The amount in the toast comes from the coin extra of 100.
        assertEquals("100 gems added to your wallet", ShadowToast.getTextOfLatestToast());
        assertEquals(100, user(id).gems);
    }

    @Test
    public void theStandInDeclinesAndNothingIsCredited() throws Exception {
        // No token is set here, so the payment is declined: a not-charged toast, the screen stays
        // open and no gems are added.
        String id = TestBackend.logIn("card-declined@mail.example", "Card Declined").getDetails().getId();

        Activity activity = payForGems();

        assertTrue(ShadowToast.getTextOfLatestToast().contains("not charged"));
        assertFalse(activity.isFinishing());
        assertEquals(0, user(id).gems);
    }

    @Test
    public void anEmptyFirstNameIsRefused() throws Exception {
        TestBackend.logIn("card-noname@mail.example", "Card Noname");
        Activity activity = Robolectric.buildActivity(StripePaymentActivity.class, walletIntent(stripeKey())).setup().get();

        // With every field empty, the toast shown is the first-name message.
        activity.findViewById(R.id.bt_verify).performClick();

        assertEquals(activity.getString(R.string.et_fst_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchaseHistoryListsTheServersPurchases() throws Exception {
        TestBackend.logIn("history-buyer@mail.example", "History Buyer");
        Stripe.setTestTokenId("tok_test_history_buyer");
        // One paid run leaves exactly one purchase on the server for this user.
        payForGems();

        Activity history = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rvPurchaseHistory);
        // The adapter is only set once the history has loaded, and the list must then be laid out
        // before findViewHolderForAdapterPosition can return a row.
        waitUntil(() -> list.getAdapter() != null);
        layOut(list);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("tok_test_history_buyer", ((TextView) row.findViewById(R.id.lblTransactionId)).getText().toString());
        // The amount joins the currency code and the price with a space: "USD" + " " + "0.99"
        // gives "USD 0.99".
        assertEquals("USD 0.99", ((TextView) row.findViewById(R.id.lblAmount)).getText().toString());
    }

    /** The 100-gem pack for 0.99 USD, paid on the card screen as a user fills it in. */
    private static Activity payForGems() throws Exception {
        Activity activity = Robolectric.buildActivity(StripePaymentActivity.class, walletIntent(stripeKey())).setup().get();
        fillCard(activity);
        activity.findViewById(R.id.bt_verify).performClick();
        // Returns when the activity finishes on success or when a toast appears on refusal,
        // whichever comes first.
        waitUntil(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** The extras WalletActivity.gotoStripeActivity puts, for its first pack. */
    static Intent walletIntent(String stripeKey) {
        // otherUserId is static on the activity, so it is set empty here rather than passed in the
        // intent.
        StripePaymentActivity.otherUserId = "";
        return new Intent(RuntimeEnvironment.getApplication(), StripePaymentActivity.class)
                .putExtra("price", "0.99").putExtra("coin", "100")
                .putExtra("stripeKey", stripeKey).putExtra("currencyCode", "USD");
    }

    static String stripeKey() throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The public key comes from the coin packs the server returns for the logged-in user, so
        // the screen gets the key the server hands out.
        CoinModel packs = api.getCoins(com.elvelia.elvelia.utils.CommonUtils.userId(RuntimeEnvironment.getApplication()), "en").execute().body();
        return packs.getStriplePublicKey();
    }

    /** Name, a test card number, its CVC, and an expiry two years ahead picked in the date dialog. */
    static void fillCard(Activity activity) {
        ((EditText) activity.findViewById(R.id.cardFirstName)).setText("Ada");
        ((EditText) activity.findViewById(R.id.cardLastName)).setText("Lovelace");
        ((EditText) activity.findViewById(R.id.card_number)).setText("4242-4242-4242-4242");
        ((EditText) activity.findViewById(R.id.et_ccv)).setText("123");
        activity.findViewById(R.id.layout_expiry_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so 0 is January, and two years ahead keeps the expiry
        // in the future whenever the test runs.
        dialog.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 2, 0, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the date dialog's positive button posted, so the expiry is in place
        // before the caller clicks verify.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static User user(String id) {
        // Reads the server's stored record for the id, so gem counts reflect what the backend
        // credited.
        return TestBackend.start().users.byId(id);
    }

    static void layOut(View view) {
        // Measuring and laying out at a fixed 1080 by 1920 lets the RecyclerView create view
        // holders for its rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
