/*
 * Checks the abuse report form for an image post: a filled report is sent and confirmed, and a
 * blank one is refused before anything is sent.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportAbuseActivityTest {

    /**
     * The post id goes in the extra videoId, and the content type is always image in these tests.
     */
    private static ReportAbuseActivity open(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportAbuseActivity.class)
                .putExtra("videoId", postId).putExtra("content_type", "image");
        return Robolectric.buildActivity(ReportAbuseActivity.class, intent).setup().get();
    }

    @Test
    public void abuseReportOnAPostIsSent() throws Exception {
        // TestBackend.post uploads a picture for a new owner and returns the post id, and the
        // reporter logs in afterwards so the report is made as that user.
        String postId = TestBackend.post(TestBackend.signUp("abuse-owner@mail.example", "Olga").getDetails().getId(), "Sunset", "sunset.png");
        ModelLoginRegister me = TestBackend.logIn("abuse-reporter@mail.example", "Rita");

        ReportAbuseActivity activity = open(postId);
        ((EditText) activity.findViewById(R.id.ev_abuse)).setText("Stolen picture");
        activity.findViewById(R.id.btn_submit).performClick();
        // The screen finishes only after the server answers, so the toast is read after the wait.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.report_abuse_success_text), ShadowToast.getTextOfLatestToast());

        // the server kept the report: a second one by the same user is refused
        Map<?, ?> again = ApiClient.getClient().create(ApiInterface.class)
                .videoAbuseReport(postId, "again", me.getDetails().getId(), "image", "en").execute().body();
        // A second report from the same user, sent straight through the API, gets success 0, which
        // shows the first report was kept.
        assertEquals("0", again.get("success"));
    }

    @Test
    public void emptyReportIsNotSent() {
        // Only the backend is started, because the blank-text check happens on the device; the
        // post id 1 is arbitrary.
        TestBackend.start();
        ReportAbuseActivity activity = open("1");
        ((EditText) activity.findViewById(R.id.ev_abuse)).setText("   ");

        activity.findViewById(R.id.btn_submit).performClick();

        // Text made only of spaces counts as empty: the warning toast shows and the screen stays
        // open.
        assertEquals(activity.getString(R.string.please_enter_report_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
