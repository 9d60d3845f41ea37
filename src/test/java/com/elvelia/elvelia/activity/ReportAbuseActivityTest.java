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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class ReportAbuseActivityTest {

    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** Another user's image post, as the upload screen sends it; returns its id. */
    private static String postOf(String ownerId) throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        MultipartBody.Part image = MultipartBody.Part.createFormData("videoPath", "sunset.png",
                RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}));
        Map<?, ?> reply = api.uploadImagePost(text(ownerId), text(""), text("Sunset"), text("1"), text("1"), text("1"), image,
                text("0"), text(""), text(""), text("en")).execute().body();
        return String.valueOf(((Map<?, ?>) reply.get("details")).get("id"));
    }

    private static ReportAbuseActivity open(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportAbuseActivity.class)
                .putExtra("videoId", postId).putExtra("content_type", "image");
        return Robolectric.buildActivity(ReportAbuseActivity.class, intent).setup().get();
    }

    @Test
    public void abuseReportOnAPostIsSent() throws Exception {
        String postId = postOf(TestBackend.signUp("abuse-owner@mail.example", "Olga").getDetails().getId());
        ModelLoginRegister me = TestBackend.logIn("abuse-reporter@mail.example", "Rita");

        ReportAbuseActivity activity = open(postId);
        ((EditText) activity.findViewById(R.id.ev_abuse)).setText("Stolen picture");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.report_abuse_success_text), ShadowToast.getTextOfLatestToast());

        // the server kept the report: a second one by the same user is refused
        Map<?, ?> again = ApiClient.getClient().create(ApiInterface.class)
                .videoAbuseReport(postId, "again", me.getDetails().getId(), "image", "en").execute().body();
        assertEquals("0", again.get("success"));
    }

    @Test
    public void emptyReportIsNotSent() {
        TestBackend.start();
        ReportAbuseActivity activity = open("1");
        ((EditText) activity.findViewById(R.id.ev_abuse)).setText("   ");

        activity.findViewById(R.id.btn_submit).performClick();

        assertEquals(activity.getString(R.string.please_enter_report_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
