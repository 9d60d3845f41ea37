/*
 * Checks that ChannelsActivity lists the same channels the server returns for the logged-in user,
 * and that tapping a row's thumbnail opens ChannelDetailActivity with that channel's model. The
 * expected list is fetched through the API first. The screen's own call is then waited for by
 * sleeping and idling the main looper until its adapter appears.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.models.ChannelsModel;
import com.elvelia.elvelia.models.GetChannelModel;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    @Test
    public void channelsFromTheServerOpenTheirPage() throws Exception {
        String me = TestBackend.logIn("channels-viewer@mail.example", "Channel Viewer").getDetails().getId();
        List<ChannelsModel> server = ApiClient.getClient().create(ApiInterface.class).getChannels(me, "en").execute().body().getData();

        ChannelsActivity activity = Robolectric.buildActivity(ChannelsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_videos_search);
        // The loop runs at most 150 rounds of 20 ms, about 3 s in all. Each sleep gives the
        // background call time to answer, and each idleFor runs any callback it posted to the main
        // looper.
        for (int i = 0; i < 150 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Layout at 1080×1920 creates the view holders that findViewHolderForAdapterPosition
        // needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(server.size(), list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(server.get(1).getChannelName(), ((TextView) row.findViewById(R.id.tvUsername)).getText().toString());

        row.findViewById(R.id.iv_thumbnail).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), next.getComponent().getClassName());
        // The model travels as a Serializable extra under "model", the key
        // ChannelDetailActivityTest also opens the page with.
        ChannelsModel opened = (ChannelsModel) next.getSerializableExtra("model");
        assertEquals(server.get(1).getId(), opened.getId());
        assertEquals(server.get(1).getChannelName(), opened.getChannelName());
    }
}
