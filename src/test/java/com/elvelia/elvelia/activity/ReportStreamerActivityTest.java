/*
 * Checks the report screen for a video and for a channel. The reasons come from the server into
 * recycler_report, a tap on one sends the report, and what the server got is read back from
 * SettingsEndpoints.reports, oldest first. The extra isFrom picks the path: a video report also
 * needs streamerId, videoId and content_type, and a channel report needs channelId.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.server.SettingsEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReportStreamerActivityTest {

    /** Opens the screen and waits for the reasons from the server. */
    private static RecyclerView reasons(ReportStreamerActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_report);
        // The wait is for more than one item, not just for any adapter, so the reasons list has
        // been filled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // A manual measure and a 1000 by 3000 layout make the rows real children, so getChildAt
        // can reach them by index.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private static Map<String, String> lastReport() {
        List<Map<String, String>> reports = SettingsEndpoints.reports();
        // The newest report is the last entry, so the list must not be empty when this runs.
        return reports.get(reports.size() - 1);
    }

    @Test
    public void videoIsReportedWithAReasonFromTheServer() throws Exception {
        ModelLoginRegister me = TestBackend.logIn("report-video@mail.example", "Ray");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportStreamerActivity.class)
                .putExtra("isFrom", "video").putExtra("streamerId", "77").putExtra("content_type", "video").putExtra("videoId", "42");
        ReportStreamerActivity activity = Robolectric.buildActivity(ReportStreamerActivity.class, intent).setup().get();
        RecyclerView list = reasons(activity);
        // The fifth row, index 4, is the Spam or scam reason, so the test depends on the order in
        // which the server sends the reasons.
        assertEquals("Spam or scam", ((TextView) list.getChildAt(4)).getText().toString());

        list.getChildAt(4).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A video report finishes with RESULT_OK and remove_stream set to yes;
        // SelectedVideoActivityTest feeds that result back to the player and checks the post
        // leaves its pages.
        assertEquals("yes", shadowOf(activity).getResultIntent().getStringExtra("remove_stream"));
        Map<String, String> report = lastReport();
        // The stored report keeps the fields sent: kind, the reporter's id, the video id and the
        // reason text.
        assertEquals("video", report.get("kind"));
        assertEquals(me.getDetails().getId(), report.get("userId"));
        assertEquals("42", report.get("video_id"));
        assertEquals("Spam or scam", report.get("reason"));
    }

    @Test
    public void otherReasonNeedsTextBeforeTheChannelIsReported() throws Exception {
        TestBackend.logIn("report-channel@mail.example", "Cleo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportStreamerActivity.class)
                .putExtra("isFrom", "channel").putExtra("channelId", "5");
        ReportStreamerActivity activity = Robolectric.buildActivity(ReportStreamerActivity.class, intent).setup().get();
        RecyclerView list = reasons(activity);

        // The last row is the other reason; picking it shows ll_other for free text instead of
        // sending a report.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_other).getVisibility());
        int before = SettingsEndpoints.reports().size();
        activity.findViewById(R.id.btn_submit).performClick();
        // Idling runs anything the submit posted, so an unchanged count means nothing was sent for
        // the empty text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, SettingsEndpoints.reports().size());

        ((EditText) activity.findViewById(R.id.et_report)).setText("Fake giveaways");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(activity::isFinishing);
        // A channel report ends by starting HomeActivity instead of returning a result.
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> report = lastReport();
        assertEquals("channel", report.get("kind"));
        assertEquals("5", report.get("channel_id"));
        assertEquals("Fake giveaways", report.get("other_reason"));
    }
}
