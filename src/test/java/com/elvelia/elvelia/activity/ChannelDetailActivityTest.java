/*
 * Opens a channel's page with the channel model the server returns, then follows the channel,
 * joins a member's live and opens the report screen. The data is set up first through the API: a
 * streamer follows channel "1" and goes live, and a viewer logs in and fetches the channel list to
 * get that channel's model. The page loads its title and live list in the background, so waitFor
 * polls before any click. The follow is then checked against the server through getSingleChannel.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.SignUpTest.next;
import static com.elvelia.elvelia.activity.SignUpTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.agoraLive.activity.AgoraPlayerActivity;
import com.elvelia.elvelia.models.ChannelsModel;
import com.elvelia.elvelia.models.ModelLoginRegister;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** A channel's page, opened from ChannelsActivity with the channel's model. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest {

    @Test
    public void followTheChannelJoinAMembersLiveAndReportTheChannel() throws Exception {
        TestBackend.start();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        ModelLoginRegister.Details streamer = TestBackend.signUp("channel-streamer@mail.example", "Sunny Streamer").getDetails();
        // Following channel "1" and then going live is what puts the streamer in that channel's
        // live list, found below.
        api.followChannel(streamer.getId(), "1", "1", "en").execute();
        api.setAgoraChannel("", streamer.getId(), "", "", "Music live", "", "", "en").execute();
        String viewer = TestBackend.logIn("channel-viewer@mail.example", "Carl Viewer").getDetails().getId();
        ChannelsModel music = null;
        // The model is picked by id "1", the channel the streamer followed.
        for (ChannelsModel c : api.getChannels(viewer, "en").execute().body().getData()) {
            if (c.getId().equals("1")) music = c;
        }

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class).putExtra("model", music);
        ChannelDetailActivity activity = Robolectric.buildActivity(ChannelDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tvTitle);
        RecyclerView lives = activity.findViewById(R.id.rv_channelLiveStreamers);
        // The title and the live list are filled separately, so both are waited for before
        // anything is clicked.
        waitFor(() -> title.getText().toString().equals("Music") && lives.getAdapter() != null);

        TextView follow = activity.findViewById(R.id.btn_follow);
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());
        follow.performClick();
        waitFor(() -> follow.getText().toString().equals(activity.getString(R.string.unfollow)));
        // The server now reports the viewer as following channel "1".
        assertEquals("1", followed(api, viewer));

        // Measuring and laying out at 1080×1920 makes the list bind its rows, so view holders
        // exist for the positions below.
        lives.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lives.layout(0, 0, 1080, 1920);
        View live = null;
        // Rows are matched by the streamer's displayed name rather than by position.
        for (int i = 0; i < lives.getAdapter().getItemCount(); i++) {
            View row = lives.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tvUsername)).getText().toString().equals("Sunny Streamer")) live = row;
        }
        live.performClick();
        // next, from SignUpTest, yields the intent the click started.
        Intent join = next(activity);
        assertEquals(AgoraPlayerActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(streamer.getId(), join.getStringExtra("other_user_id"));
        // The live is joined by the streamer's username as the channel, with the user id passed
        // separately in "other_user_id".
        assertEquals(streamer.getUsername(), join.getStringExtra("agora_channel"));

        activity.findViewById(R.id.iv_report).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportStreamerActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("channel", report.getStringExtra("isFrom"));
        assertEquals("1", report.getStringExtra("channelId"));
    }

    private static String followed(ApiInterface api, String viewer) {
        // A failed call is rethrown as an IllegalStateException, so callers such as the waitFor
        // lambda need no try block.
        try {
            return api.getSingleChannel(viewer, "1", "1", "en").execute().body().getData().getFollowed();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
