/*
 * Drives the customer support form under Robolectric against the in-process test backend. A shared
 * helper fills every field but the email, so each test steers validation through that one value.
 * The picture test walks the whole attach path before submitting: the chooser dialog, the gallery
 * option, then a faked picker result that carries a file URI. It then waits for the activity to
 * finish, because the submit completes off the main thread. The refusal test counts tickets before
 * and after, which shows that a malformed email never reaches the backend.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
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

@RunWith(RobolectricTestRunner.class)
public class CustomerSupportActivityTest {

    private static CustomerSupportActivity fill(String email) {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are typed into.
        CustomerSupportActivity activity = Robolectric.buildActivity(CustomerSupportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etCustomerName)).setText("Cara");
        ((EditText) activity.findViewById(R.id.etCustomerEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etCustomerPhone)).setText("98765432");
        ((EditText) activity.findViewById(R.id.etCustomerDescription)).setText("My gems did not arrive");
        return activity;
    }

    @Test
    public void messageWithPictureReachesSupport() throws Exception {
        // Logging in first gives the submission a signed-in sender. The storage and camera
        // permissions are granted up front so that picking a file raises no permission request.
        TestBackend.logIn("support-sender@mail.example", "Cara");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picture = File.createTempFile("receipt", ".png");
        // Three arbitrary bytes: the test needs only a non-empty file that the picker can hand
        // back.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});

        CustomerSupportActivity activity = fill("cara@mail.example");
        activity.findViewById(R.id.tvChooseFile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llGallery).performClick();
        // The gallery option starts the picker for a result. Its intent is captured here so the
        // result below answers that same request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The file name shown on screen proves the URI was taken from the result before anything
        // is submitted.
        assertEquals(picture.getName(), ((TextView) activity.findViewById(R.id.tvFileName)).getText().toString());

        activity.findViewById(R.id.tvSubmitCustomerSupportReq).performClick();
        // The submit is asynchronous, so this blocks until the activity finishes, which it does
        // only once the request has gone through.
        waitFor(activity::isFinishing);

        List<Map<String, String>> tickets = SettingsEndpoints.tickets();
        // The newest ticket is the last entry, so tickets left by earlier tests in the same
        // backend don't interfere.
        Map<String, String> ticket = tickets.get(tickets.size() - 1);
        assertEquals("cara@mail.example", ticket.get("email"));
        assertEquals("My gems did not arrive", ticket.get("description"));
        // Only the presence of an image is checked, not its content.
        assertFalse(ticket.get("image").isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Thank you, we received your request"));
    }

    @Test
    public void invalidEmailIsRefused() {
        TestBackend.start();
        // The count before the click is the baseline for proving that no ticket is added.
        int before = SettingsEndpoints.tickets().size();
        CustomerSupportActivity activity = fill("cara-at-mail");

        activity.findViewById(R.id.tvSubmitCustomerSupportReq).performClick();

        assertEquals(activity.getString(R.string.please_enter_valid_email_address), ShadowToast.getTextOfLatestToast());
        assertEquals(before, SettingsEndpoints.tickets().size());
        // The screen stays open so the user can correct the address.
        assertFalse(activity.isFinishing());
    }
}
