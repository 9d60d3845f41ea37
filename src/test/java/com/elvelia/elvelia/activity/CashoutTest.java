/*
 * Runs the last step of a cash-out against the test backend. A streamer with beads and one payout
 * account opens the account list as the cash-out form does, then the confirm screen that the list
 * starts. A confirmed cash-out deducts the beads on the server, reports them in a dialog and leads
 * to CashoutHistory, where the request is listed as pending. If the server balance drops below the
 * amount after the screen has opened, the request is refused with a toast. In that case the
 * balance stays as it was and the screen does not finish. Both tests build their screens through
 * the helpers, which reuse the intents each screen really starts.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.StripePaymentActivityTest.layOut;
import static com.elvelia.elvelia.activity.StripePaymentActivityTest.user;
import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.cashout.CashoutHistory;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cash-out confirm screen, as the payout-account list opens it, and the cash-out history it leads to. */
@RunWith(RobolectricTestRunner.class)
public class CashoutTest {

    @Test
    public void aConfirmedCashOutIsListedInTheHistory() throws Exception {
        String me = streamerWithAccount("confirm-streamer@mail.example", 1500);
        Activity confirm = confirmScreen("1200");
        // The confirm screen shows the amount and the account just as the list passed them in its
        // extras.
        assertEquals("1200", ((TextView) confirm.findViewById(R.id.tv_cashout_amount)).getText().toString());
        assertEquals("confirm.payout@paypal.example", ((TextView) confirm.findViewById(R.id.tv_paypal_account)).getText().toString());

        confirm.findViewById(R.id.tv_cashout_confirm).performClick();
        // The result dialog appears only after the server answers; checking for its message view
        // keeps an earlier dialog from satisfying the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.tvMessage)).getText().toString().contains("1200 beads"));
        // 1500 − 1200 leaves 300 beads on the server.
        assertEquals(300, user(me).beads);

        done.findViewById(R.id.tvYes).performClick();
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CashoutHistory.class.getName(), next.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(CashoutHistory.class, next).setup().get();
        RecyclerView list = history.findViewById(R.id.rvCashOutHistory);
        waitUntil(() -> list.getAdapter() != null);
        // Laying out the list creates the row views the assertions read.
        layOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1200", ((TextView) row.findViewById(R.id.tvCashOutBeads)).getText().toString());
        assertEquals(history.getString(R.string.pending), ((TextView) row.findViewById(R.id.tvCashOutStatus)).getText().toString());
    }

    @Test
    public void beadsSpentMeanwhileAreRefusedAndTheScreenStays() throws Exception {
        String me = streamerWithAccount("spent-streamer@mail.example", 1500);
        Activity confirm = confirmScreen("1200");
        // start() gives the same backend whose users the screen's calls change, as the check on
        // this user's record below shows.
        synchronized (TestBackend.start().users) {
            // 1100 is below the 1200 the confirm screen was opened with, so the server has too few
            // beads by the time of the confirm click.
            user(me).beads = 1100; // converted to gems on another device
        }

        confirm.findViewById(R.id.tv_cashout_confirm).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You do not have enough beads for a cashout", ShadowToast.getTextOfLatestToast());
        // A refused request leaves the screen open rather than going on to the history.
        assertFalse(confirm.isFinishing());
        assertEquals(1100, user(me).beads);
    }

    /** A logged-in streamer with beads earned from gifts and one PayPal payout account. */
    private static String streamerWithAccount(String email, long beads) throws Exception {
        // Returns the new user's id; the account is added through the API, and the bead balance is
        // then written directly under the backend.users lock.
        Backend backend = TestBackend.start();
        String me = TestBackend.logIn(email, "Cash Streamer").getDetails().getId();
        ApiClient.getClient().create(ApiInterface.class)
                .managePayAccounts_add(me, "Confirm", "Payout", "confirm.payout@paypal.example", "add", "en").execute();
        synchronized (backend.users) {
            user(me).beads = beads;
        }
        return me;
    }

    /** The account list as the cash-out form opens it; its account picked, the confirm screen as the list opens it. */
    private static Activity confirmScreen(String beads) throws Exception {
        Intent fromForm = new Intent(RuntimeEnvironment.getApplication(), PaymentAccountListActivity.class)
                .putExtra("Beads", beads).putExtra("isFromPaypalAccount", false);
        Activity accounts = Robolectric.buildActivity(PaymentAccountListActivity.class, fromForm).setup().get();
        RecyclerView list = accounts.findViewById(R.id.rv_paymentAccountList);
        // Waits for exactly one row, the account streamerWithAccount added.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main).performClick();
        accounts.findViewById(R.id.tv_cashout).performClick();
        Intent next = shadowOf(accounts).getNextStartedActivity();
        // The started intent carries the chosen account and the "Beads" amount, which the confirm
        // screen displays.
        return Robolectric.buildActivity(BeadsCashoutConfirmActivity.class, next).setup().get();
    }
}
