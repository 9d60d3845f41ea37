/*
 * Drives each screen the settings hub opens against the test backend, with a logged-in user. Where
 * a screen validates input, the test first triggers the rejection toast, then submits valid input.
 * It then waits for the screen to finish or for the expected toast, and checks what landed on the
 * server: the stored user record, or the lists kept by SettingsEndpoints. Screens that open others
 * are checked through the next started activity.
 */
package com.elvelia.elvelia.activity.privacysettings;

import static com.elvelia.elvelia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.utils.App;
import com.elvelia.server.Backend;
import com.elvelia.server.SettingsEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The screens the settings hub opens: add phone, code, manage account, privacy and safety, report a problem, verify. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyScreensTest {

    private static <T extends Activity> T open(Class<T> type) {
        // Opens with an explicit intent for the class and runs setup, so the screen is created and
        // resumed.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static String savedPhone() {
        // Reads the login model the app keeps in its shared preferences, which is the local copy
        // compared against the server below.
        return App.getSharedpref().getModel("register_login_data", ModelLoginRegister.class).getDetails().getPhone();
    }

    @Test
    public void addPhoneSavesTheNumber() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("add-phone@mail.example", "Paul");
        // The "phone_add_type" extra has to be present at creation, so this screen is built
        // directly rather than through open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPhoneActivity.class).putExtra("phone_add_type", "phone_type_contacts");
        AddPhoneActivity activity = Robolectric.buildActivity(AddPhoneActivity.class, intent).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);

        phone.setText("12345");
        activity.findViewById(R.id.btn_save).performClick();
        // A five-digit number is turned away with the length message, and the screen stays open
        // for the second try.
        assertEquals(activity.getString(R.string.mobile_number_length), ShadowToast.getTextOfLatestToast());

        phone.setText("5551234567");
        activity.findViewById(R.id.btn_save).performClick();
        // The save is asynchronous, and the screen finishing marks that it completed.
        waitFor(activity::isFinishing);
        String onServer = TestBackend.start().users.byId(me.getDetails().getId()).phone;
        // Only the "+" prefix and the local digits are fixed, so whatever code goes between them
        // is accepted.
        assertTrue(onServer.startsWith("+") && onServer.endsWith("5551234567"));
        // The local model has to match the server's stored form exactly, prefix included.
        assertEquals(onServer, savedPhone());
    }

    @Test
    public void codeShowsAndSharesTheUsername() throws Exception {
        String username = TestBackend.logIn("my-code@mail.example", "Cody").getDetails().getUsername();
        CodeActivity activity = open(CodeActivity.class);

        assertEquals("@" + username, ((TextView) activity.findViewById(R.id.tv_code)).getText().toString());
        activity.findViewById(R.id.btn_share).performClick();

        // Share goes through a chooser, and the actual share intent is wrapped in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Find me on Elvelia: @" + username, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void manageAccountShowsTheAccountAndAsksForDeletion() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("manage-account@mail.example", "Mona");
        ManageMyAccountActivity activity = open(ManageMyAccountActivity.class);
        assertEquals("manage-account@mail.example", ((TextView) activity.findViewById(R.id.tv_email)).getText().toString());

        activity.findViewById(R.id.ll_phone).performClick();
        // The phone row leads to the same add-phone screen tested above.
        assertEquals(AddPhoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_delete_account).performClick();
        // Deletion happens only after the confirmation dialog's yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // The server records the request keyed by user id, so the test waits for that key to
        // appear.
        waitFor(() -> SettingsEndpoints.deletionRequests().containsKey(me.getDetails().getId()));
        waitFor(() -> "Your account will be deleted within 30 days".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void privateAccountSwitchIsSavedAndBannedListOpens() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("private-account@mail.example", "Pri");
        Backend server = TestBackend.start();
        PrivacyAndSafetyActivity activity = open(PrivacyAndSafetyActivity.class);
        SwitchCompat privateAccount = activity.findViewById(R.id.switch_private_account);
        // The switch is polled until enabled, because it can only be acted on after the screen has
        // loaded the account.
        waitFor(privateAccount::isEnabled);
        assertFalse(privateAccount.isChecked());

        privateAccount.performClick();
        // Both conditions are awaited, so the check below runs after the server has stored the
        // flag and the switch can be tapped again.
        waitFor(() -> privateAccount.isEnabled() && server.users.byId(me.getDetails().getId()).privateAccount);
        assertTrue(privateAccount.isChecked());

        activity.findViewById(R.id.tv_live_blocked).performClick();
        assertEquals(LiveBlockedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void problemReportIsSent() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("report-problem@mail.example", "Remy");
        ReportProblemActivity activity = open(ReportProblemActivity.class);

        activity.findViewById(R.id.btn_submit).performClick();
        // An empty description is rejected with this message before anything is sent.
        assertEquals(activity.getString(R.string.please_describe_the_problem), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_problem)).setText("The feed does not refresh");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        List<Map<String, String>> reports = SettingsEndpoints.reports();
        // Reports are appended in order, so the newest one is the last element.
        Map<String, String> last = reports.get(reports.size() - 1);
        assertEquals("problem", last.get("kind"));
        assertEquals(me.getDetails().getId(), last.get("userId"));
        // The free text is stored under "other_reason", next to the report kind and the sender's
        // id.
        assertEquals("The feed does not refresh", last.get("other_reason"));
    }

    @Test
    public void verificationRequestWithADocumentIsSent() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("verify-me@mail.example", "Vic");
        VerifyAccountActivity activity = open(VerifyAccountActivity.class);
        // The name field is filled in from the logged-in user ("Vic").
        assertEquals("Vic", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("+15551234567");

        activity.findViewById(R.id.btn_submit).performClick();
        // A phone number alone is not enough: without a document, submit only shows this message.
        assertEquals(activity.getString(R.string.please_choose_a_document), ShadowToast.getTextOfLatestToast());

        // The temp file's contents don't matter; it only has to exist so the screen can read it.
        File document = File.createTempFile("passport", ".png");
        Files.write(document.toPath(), new byte[]{4, 5, 6});
        activity.findViewById(R.id.tv_choose_document).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A file URI is handed back as the picked document, and the second submit then sends it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));

        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        Map<String, String> request = SettingsEndpoints.verifications().get(me.getDetails().getId());
        assertEquals("verify-me@mail.example", request.get("email"));
        assertEquals("2", request.get("status"));
        // The request must carry a non-empty document value, while its exact form is left open.
        assertFalse(request.get("document").isEmpty());
    }
}
