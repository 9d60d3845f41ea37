/*
 * Runs the monthly-support screens against the test backend, with the logged-in account following
 * one streamer. The first test starts from the empty list, picks the streamer and the first pack,
 * and pays through StripePaymentActivity with a test token, after which the support is listed. The
 * second test changes and cancels an existing support from the row's menu. The third shows the
 * empty card when nobody is followed. Each screen is built from the intent the previous one
 * started, so the extras passed along are checked at every step.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.StripePaymentActivityTest.fillCard;
import static com.elvelia.elvelia.activity.StripePaymentActivityTest.layOut;
import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.server.Backend;
import com.stripe.android.Stripe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Monthly support: MonthlySupportActivity → SelectedStreamerActivity → Purchase_SupportActivity → card. */
@RunWith(RobolectricTestRunner.class)
public class MonthlySupportTest {

    @After
    public void noCardPaymentsAfterwards() {
        // Resets the Stripe test token id to null after every test.
        Stripe.setTestTokenId(null);
    }

    @Test
    public void pickAFollowedStreamerAndAPackThenTheSupportIsListed() throws Exception {
        Backend backend = TestBackend.start();
        String streamer = TestBackend.signUp("supported-streamer@mail.example", "Supported Streamer").getDetails().getId();
        String me = TestBackend.logIn("supporter@mail.example", "Supporter").getDetails().getId();
        // The follow is set directly on the backend, so the streamer picker has this one account
        // to offer.
        backend.users.follow(me, streamer);

        // the drawer's monthly support entry
        Intent fromHome = new Intent(RuntimeEnvironment.getApplication(), MonthlySupportActivity.class)
                .putExtra("coin", "0").putExtra("recievedCoin", "0");
        Activity monthly = Robolectric.buildActivity(MonthlySupportActivity.class, fromHome).setup().get();
        // The progress bar hides once the list reply has arrived. With no supports yet, the empty
        // card must be visible.
        waitUntil(() -> monthly.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.card_no_supports).getVisibility());
        monthly.findViewById(R.id.tv_support_new_streamer).performClick();
        Intent next = shadowOf(monthly).getNextStartedActivity();
        assertEquals(SelectedStreamerActivity.class.getName(), next.getComponent().getClassName());

        Activity streamers = Robolectric.buildActivity(SelectedStreamerActivity.class, next).setup().get();
        RecyclerView streamerList = streamers.findViewById(R.id.rv_coinsList);
        clickFirstRow(streamerList);
        next = shadowOf(streamers).getNextStartedActivity();
        assertEquals(Purchase_SupportActivity.class.getName(), next.getComponent().getClassName());
        // The chosen streamer's id is passed on as FollowingUserId.
        assertEquals(streamer, next.getStringExtra("FollowingUserId"));

        Activity packs = Robolectric.buildActivity(Purchase_SupportActivity.class, next).setup().get();
        clickFirstRow(packs.findViewById(R.id.rv_purchase_select_support));
        next = shadowOf(packs).getNextStartedActivity();
        assertEquals(StripePaymentActivity.class.getName(), next.getComponent().getClassName());
        // The first pack's price "4.99" and the backFinish flag travel on to the card screen.
        assertTrue(next.getBooleanExtra("backFinish", false));
        assertEquals("4.99", next.getStringExtra("price"));

        // The card screen is built after this token id is set; the @After hook resets it.
        Stripe.setTestTokenId("tok_test_support");
        Activity card = Robolectric.buildActivity(StripePaymentActivity.class, next).setup().get();
        // fillCard and layOut are the helpers shared with StripePaymentActivityTest.
        fillCard(card);
        card.findViewById(R.id.bt_verify).performClick();
        // The card screen finishes only once the payment flow completes, and the toast then
        // confirms that the support started.
        waitUntil(card::isFinishing);
        assertEquals("Your monthly support has started", ShadowToast.getTextOfLatestToast());

        // A fresh MonthlySupportActivity loads the list again, so the new support must appear as
        // its only row.
        Activity again = Robolectric.buildActivity(MonthlySupportActivity.class, fromHome).setup().get();
        RecyclerView supported = again.findViewById(R.id.rv_monthly_support);
        waitUntil(() -> supported.getAdapter() != null && supported.getAdapter().getItemCount() == 1);
        // Laying the list out creates the row views, so the view holder at position 0 exists.
        layOut(supported);
        View row = supported.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Supported Streamer", ((TextView) row.findViewById(R.id.tv_monthly_support_name)).getText().toString());
    }

    @Test
    public void threeDotsChangeTheAmountOrCancelTheSupport() throws Exception {
        Backend backend = TestBackend.start();
        String streamer = TestBackend.signUp("cancelled-streamer@mail.example", "Cancelled Streamer").getDetails().getId();
        String me = TestBackend.logIn("canceller@mail.example", "Canceller").getDetails().getId();
        backend.users.follow(me, streamer);
        // Creates the support directly through the API, skipping the purchase screens that the
        // first test covers.
        ApiClient.getClient().create(ApiInterface.class).createStripeSubscription(me, streamer, "4.99", "5", "Canceller",
                "4242424242424242", "12", "2099", "123", "en").execute();

        Activity monthly = Robolectric.buildActivity(MonthlySupportActivity.class).setup().get();
        RecyclerView supported = monthly.findViewById(R.id.rv_monthly_support);
        waitUntil(() -> supported.getAdapter() != null && supported.getAdapter().getItemCount() == 1);
        layOut(supported);
        View threeDots = supported.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icThreeDots);

        // Menu item 0, "Change amount", reopens the pack screen with isFromUpdate set. The flag
        // must then reach the card intent too.
        threeDots.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Change amount", menu.getMenu().getItem(0).getTitle().toString());
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
        Intent next = shadowOf(monthly).getNextStartedActivity();
        assertEquals(Purchase_SupportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(streamer, next.getStringExtra("FollowingUserId"));
        assertTrue(next.getBooleanExtra("isFromUpdate", false));
        Activity packs = Robolectric.buildActivity(Purchase_SupportActivity.class, next).setup().get();
        clickFirstRow(packs.findViewById(R.id.rv_purchase_select_support));
        next = shadowOf(packs).getNextStartedActivity();
        assertEquals(StripePaymentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromUpdate", false));

        // The same row's three dots are clicked again. Item 1 is "Cancel", and confirming the
        // dialog must remove the row and bring back the empty card.
        threeDots.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Cancel", menu.getMenu().getItem(1).getTitle().toString());
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(1).getItemId(), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitUntil(() -> supported.getAdapter().getItemCount() == 0);
        assertEquals("Your monthly support has been cancelled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.card_no_supports).getVisibility());
        // Lets the remaining calls finish before the next test starts.
        TestBackend.drainCalls();
    }

    @Test
    public void followingNobodyShowsTheEmptyCard() throws Exception {
        TestBackend.logIn("follows-nobody@mail.example", "Follows Nobody");

        Intent fromMonthly = new Intent(RuntimeEnvironment.getApplication(), SelectedStreamerActivity.class)
                .putExtra("coin", "0").putExtra("recievedCoin", "0");
        Activity streamers = Robolectric.buildActivity(SelectedStreamerActivity.class, fromMonthly).setup().get();
        ProgressBar progress = streamers.findViewById(R.id.progress_bar);
        // Waits for the follow-list reply before checking the empty card.
        waitUntil(() -> progress.getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, streamers.findViewById(R.id.card_no_followers).getVisibility());
    }

    /**
     * Waits for at least one row, lays the list out so its view holders exist, and then clicks the
     * first row.
     */
    private static void clickFirstRow(RecyclerView list) throws InterruptedException {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }
}
