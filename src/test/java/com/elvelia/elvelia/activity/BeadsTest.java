/*
 * Exercises the beads screens against the in-process test backend: MyBeadsActivity's received-gift
 * list, its date filter, bead-to-gem conversion, the payout account list with add and delete, and
 * the cash-out form with its server rules. Each test sets up users and data through ApiInterface
 * calls, or by writing user records directly under the backend's users lock. It then drives the
 * screens by clicking views, dialogs and popup windows. waitUntil polls until background calls
 * have landed, and ShadowToast is reset between steps so each wait sees only the toast of the step
 * just taken. Screens pass values on as string extras, which the tests read back or feed into the
 * next screen.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.StripePaymentActivityTest.layOut;
import static com.elvelia.elvelia.activity.StripePaymentActivityTest.user;
import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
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

/** Beads: received-gift history by date, beads to gems, payout accounts and the cash-out form. */
@RunWith(RobolectricTestRunner.class)
public class BeadsTest {

    @Test
    public void historyByDateAndConvertingBeadsToGems() throws Exception {
        Backend backend = TestBackend.start();
        String fan = TestBackend.signUp("beads-fan@mail.example", "Beads Fan").getDetails().getId();
        String me = TestBackend.logIn("beads-streamer@mail.example", "Beads Streamer").getDetails().getId();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The streamer is live before the fan's gift is sent; that gift is the single entry the
        // received list shows below.
        api.setAgoraChannel("", me, "", "", "Beads please", "", "", "en").execute();
        api.giftLiveSend(fan, "", "0", me, "1", "Gem", "en").execute(); // the free "Wave"
        // The balance is written directly under the backend.users lock rather than through the
        // API; 500 is the starting point for the 200, 1000 and 100 conversions below.
        synchronized (backend.users) {
            user(me).beads = 500; // earned from gifts
        }

        // fromHome("500") hands the screen the same balance the server holds, so the labels it
        // shows agree with the server's record.
        Activity activity = Robolectric.buildActivity(MyBeadsActivity.class, fromHome("500")).setup().get();
        RecyclerView received = activity.findViewById(R.id.rv_received);
        // The adapter is set only once the list call answers, so the count must wait for it.
        waitUntil(() -> received.getAdapter() != null);
        assertEquals(1, received.getAdapter().getItemCount());

        // three dots → sort by date → January 2020 → no gifts then
        activity.findViewById(R.id.ivThreeDots).performClick();
        // The three-dots click opens a popup window rather than a dialog, so its content is
        // reached through the application's shadow; its date option then opens the sort dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvSortByDate).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.tvStartDate).performClick();
        // DatePickerDialog months are zero-based, so 0 is January; the chosen end date comes back
        // on the label as "2020-01-31".
        pickDate(2020, 0, 1);
        sort.findViewById(R.id.tvChooseEndDate).performClick();
        pickDate(2020, 0, 31);
        assertEquals("2020-01-31", ((TextView) sort.findViewById(R.id.tvChooseEndDate)).getText().toString());
        sort.findViewById(R.id.tvSortByDate).performClick();
        View noGifts = activity.findViewById(R.id.card_no_gifts);
        // With no gifts in January 2020, the screen shows the empty card and hides the list.
        waitUntil(() -> noGifts.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, received.getVisibility());

        // 500 − 200 leaves 300 beads and adds 200 gems, one gem per bead, as the label and the
        // server record both show.
        convert(activity, "200");
        // The toast serves as the signal that the conversion call has answered.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("300 " + activity.getString(R.string.beads), ((TextView) activity.findViewById(R.id.tv_coinBalance)).getText().toString());
        assertEquals(300, user(me).beads);
        assertEquals(200, user(me).gems);

        // Clearing the earlier toast lets the wait below react only to the answer to this request.
        ShadowToast.reset();
        // Asking for 1000 is refused with a toast quoting the 300 left, and the server balance
        // stays unchanged.
        convert(activity, "1000"); // more than the 300 left
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You have only 300 beads", ShadowToast.getTextOfLatestToast());
        assertEquals(300, user(me).beads);

        // a second conversion goes on from the new balance, and cash-out is handed that balance
        ShadowToast.reset();
        // 300 − 100 = 200 shows that the screen counts from its updated balance, not from the
        // "500" extra it was opened with.
        convert(activity, "100");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("200 " + activity.getString(R.string.beads), ((TextView) activity.findViewById(R.id.tv_coinBalance)).getText().toString());
        activity.findViewById(R.id.tv_cashout).performClick();
        // The key is spelled "recievedCoin", as the screens use it; the cash-out form receives the
        // current 200.
        assertEquals("200", shadowOf(activity).getNextStartedActivity().getStringExtra("recievedCoin"));
    }

    @Test
    public void payoutAccountsAreAddedAndDeleted() throws Exception {
        TestBackend.logIn("payout-owner@mail.example", "Payout Owner");
        // A true "isFromPaypalAccount" opens the list for managing accounts; CashoutTest opens it
        // with false to pick one for a cash-out.
        Intent fromDrawer = new Intent(RuntimeEnvironment.getApplication(), PaymentAccountListActivity.class)
                .putExtra("isFromPaypalAccount", true);
        Activity activity = Robolectric.buildActivity(PaymentAccountListActivity.class, fromDrawer).setup().get();
        View empty = activity.findViewById(R.id.card_no_accounts);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        // An account value that is not an e-mail address shows a validation toast and leaves the
        // dialog open, so the test corrects the field in that same dialog and confirms again.
        addAccount(activity, "Ada", "Lovelace", "not-an-email");
        assertEquals(activity.getString(R.string.paypal_account_valid_msg), ShadowToast.getTextOfLatestToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_paypal_account)).setText("ada@paypal.example");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_paymentAccountList);
        // The adapter appears only with the first loaded list, so the wait checks for null before
        // counting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        addAccount(activity, "Ada", "Lovelace", "ada.second@paypal.example");
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // layOut measures and lays out the list so that view holders exist for
        // findViewHolderForAdapterPosition.
        layOut(list);
        // Deleting position 0 removes the first account added, leaving the second one.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_delete).performClick();
        // Delete asks for confirmation first; the request is made only after the yes button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        TextView left = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_paypal_account);
        assertEquals("ada.second@paypal.example", left.getText().toString());
        assertEquals("Account deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashOutShowsTheServersRulesAndGoesOnWithThePickedAccount() throws Exception {
        Backend backend = TestBackend.start();
        String me = TestBackend.logIn("cashing-streamer@mail.example", "Cashing Streamer").getDetails().getId();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // Both accounts are added through the API before the screens open, so the account list
        // shows two rows.
        api.managePayAccounts_add(me, "Cash", "First", "cash.first@paypal.example", "add", "en").execute();
        api.managePayAccounts_add(me, "Cash", "Second", "cash.second@paypal.example", "add", "en").execute();
        synchronized (backend.users) {
            user(me).beads = 1500; // earned from gifts
        }

        // as MyBeadsActivity's cash-out button opens it
        Intent fromBeads = new Intent(RuntimeEnvironment.getApplication(), MyBeadsCashoutActivity.class)
                .putExtra("recievedCoin", "1500").putExtra("coinBalance", "1.5K");
        Activity form = Robolectric.buildActivity(MyBeadsCashoutActivity.class, fromBeads).setup().get();
        TextView rules = form.findViewById(R.id.tvCashoutRules);
        // The rules come from the server, so the text stays empty until that call answers.
        waitUntil(() -> rules.getText().length() > 0);
        assertTrue(rules.getText().toString().contains("from 1000 beads"));

        EditText amount = form.findViewById(R.id.edt_beads_value);
        amount.setText("2000"); // more than the 1500 beads
        // 2000 is more than 1500, so the form refuses it with a toast; the later check that the
        // next intent carries "1200" shows nothing was started here.
        form.findViewById(R.id.tv_confirm).performClick();
        assertEquals(form.getString(R.string.do_not_have_beads_for_cashout), ShadowToast.getTextOfLatestToast());

        // 1200 is within the 1500 balance and at least the 1000 the rules name, so the form goes
        // on to the account list.
        amount.setText("1200");
        form.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(PaymentAccountListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1200", next.getStringExtra("Beads"));

        // The intent the form started is used as is, so the list receives the "Beads" extra
        // exactly as the form set it.
        Activity accounts = Robolectric.buildActivity(PaymentAccountListActivity.class, next).setup().get();
        RecyclerView list = accounts.findViewById(R.id.rv_paymentAccountList);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layOut(list);
        // Position 1 is the second account added; the confirm screen receives that account's
        // address together with the same 1200 beads.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_main).performClick();
        accounts.findViewById(R.id.tv_cashout).performClick();
        next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(BeadsCashoutConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cash.second@paypal.example", next.getStringExtra("account"));
        assertEquals("1200", next.getStringExtra("Beads"));
    }

    /** The extras of the drawer's "My beads" entry in HomeActivity. */
    private static Intent fromHome(String beads) {
        // Every value is passed as a string; the balance goes in "beads", while "recievedCoin" is
        // "0" here.
        return new Intent(RuntimeEnvironment.getApplication(), MyBeadsActivity.class)
                .putExtra("beads", beads).putExtra("recievedCoin", "0")
                .putExtra("cashout_status", "1").putExtra("convert_to_gem_status", "1");
    }

    private static void pickDate(int year, int month, int day) {
        // The cast expects the latest dialog to be the date picker opened by the caller's click
        // just before; any other dialog makes it fail.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, such as writing the
        // date into the sort dialog's label, before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void convert(Activity activity, String beads) {
        // The helper opens the conversion dialog, enters the amount and submits it without
        // waiting, so callers wait for the toast themselves.
        activity.findViewById(R.id.tv_convertToGem).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_beads_value)).setText(beads);
        dialog.findViewById(R.id.tv_convert).performClick();
    }

    private static void addAccount(Activity activity, String first, String last, String paypal) {
        // The helper fills the add dialog and presses OK without waiting; when the value is
        // rejected, that dialog stays the latest one for the caller to correct.
        activity.findViewById(R.id.tv_add_pay_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_first_name)).setText(first);
        ((EditText) dialog.findViewById(R.id.edt_last_name)).setText(last);
        ((EditText) dialog.findViewById(R.id.edt_paypal_account)).setText(paypal);
        dialog.findViewById(R.id.tv_ok).performClick();
    }
}
