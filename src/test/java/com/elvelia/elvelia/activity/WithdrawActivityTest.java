/*
 * Opens the withdraw screen the way the wallet does, with the coin balance in the "coin" extra. It
 * checks a withdrawal against the test backend and the refusal of an empty amount. A successful
 * withdrawal finishes the screen and leaves the remaining balance in the static
 * WithdrawActivity.updatedCoin for the screen that opened it.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.StripePaymentActivityTest.user;
import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.server.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Withdraw received coins to PayPal, opened as the wallet opens it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Test
    public void aWithdrawalLeavesTheRestForTheCallingScreen() throws Exception {
        Backend backend = TestBackend.start();
        String id = TestBackend.logIn("withdrawer@mail.example", "Withdrawer").getDetails().getId();
        // Balances are written under the users lock before the screen opens. The "coin" extra
        // below matches them.
        synchronized (backend.users) {
            user(id).gems = 1500; // the coin balance the wallet shows and hands on
            user(id).beads = 0;
        }
        Activity activity = open("1500");

        ((EditText) activity.findViewById(R.id.edt_withdraw_amount)).setText("1200");
        ((EditText) activity.findViewById(R.id.edt_paypal_email)).setText("withdrawer@paypal.example");
        activity.findViewById(R.id.tv_withdraw).performClick();
        // The screen finishes once the withdrawal has gone through, so finishing is the signal
        // that the checks can run.
        waitUntil(activity::isFinishing);

        // 1500 - 1200 = 300, kept as a string. The server's gem count must agree.
        assertEquals("300", WithdrawActivity.updatedCoin);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1200 gems"));
        assertEquals(300, user(id).gems);
        // The static field outlives this test instance, so it is cleared. If an assertion above
        // fails, this line is never reached.
        WithdrawActivity.updatedCoin = "";
    }

    @Test
    public void anEmptyAmountIsRefused() throws Exception {
        TestBackend.logIn("withdraw-empty@mail.example", "Withdraw Empty");
        Activity activity = open("0");

        // Nothing was typed, so the amount field is empty when the button is pressed.
        activity.findViewById(R.id.tv_withdraw).performClick();

        assertEquals(activity.getString(R.string.enter_withdraw_amount), ShadowToast.getTextOfLatestToast());
    }

    private static Activity open(String receivedCoins) {
        Intent fromWallet = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("coin", receivedCoins);
        return Robolectric.buildActivity(WithdrawActivity.class, fromWallet).setup().get();
    }
}
