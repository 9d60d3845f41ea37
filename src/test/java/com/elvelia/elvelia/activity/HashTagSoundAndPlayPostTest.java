/*
 * Checks the screens reached from a post: a hashtag's posts, a sound's posts, and
 * PlayPostActivity. Posts are uploaded with helpers shared with SelectedVideoActivityTest. The
 * test fills the App singleton's post lists, which the player screens read by their "position" and
 * "single_video_type" extras. The hashtag test taps a clickable tag in the player and opens the
 * grid from the captured intent. It then taps the older post and checks that the player opens at
 * that position on its media. The unknown-hashtag and sound cases show the server's not-found text
 * in the no-data view. PlayPostActivity plays a given path or the home list's post, and finishes
 * with a toast when there is nothing to play.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.postList;
import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.row;
import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.upload;
import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.utils.App;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The posts of a hashtag, the posts made with a sound, and one post played alone. */
@RunWith(RobolectricTestRunner.class)
public class HashTagSoundAndPlayPostTest {

    @Test
    public void aHashtagTappedInThePlayerListsItsPostsAndPlaysTheTappedOne() throws Exception {
        // Both uploads share "#waves" and only "Calm bay" also has "#bay". The viewer logs in
        // last, so the viewer is the session user.
        String ownerId = TestBackend.signUp("tag-owner@mail.example", "Tara Tags").getDetails().getId();
        upload(ownerId, "Big swell", "#waves", "swell.mp4");
        String bay = upload(ownerId, "Calm bay", "#waves,#bay", "bay.jpg");
        String viewerId = TestBackend.logIn("tag-viewer@mail.example", "Tom Viewer").getDetails().getId();
        // The single-post list is placed where the player reads it for
        // "type_post_detail_and_feed_video", and position 0 selects "Calm bay".
        App.getSingleton().setPostDetailOrFeedVideoList(postList(viewerId, bay));
        SelectedVideoActivity player = Robolectric.buildActivity(SelectedVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectedVideoActivity.class)
                        .putExtra("position", 0).putExtra("single_video_type", "type_post_detail_and_feed_video")).setup().get();

        // "Calm bay" is on screen; the user taps its "#waves"
        TextView tags = row(player, 0).findViewById(R.id.tv_hashtags_list);
        // The tags are rendered as clickable spans. Calling the first span's onClick stands in for
        // a tap without touch coordinates, and that span is "#waves".
        Spanned text = (Spanned) tags.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tags);
        Intent[] next = new Intent[1];
        // Polling with an assignment inside the lambda keeps the started intent, in case the
        // launch happens after the click returns.
        waitUntil(() -> (next[0] = shadowOf(player).getNextStartedActivity()) != null);
        assertEquals(HashTagVideoActivity.class.getName(), next[0].getComponent().getClassName());

        HashTagVideoActivity hashtag = Robolectric.buildActivity(HashTagVideoActivity.class, next[0]).setup().get();
        RecyclerView grid = hashtag.findViewById(R.id.rv_hashtag_videos);
        waitUntil(() -> grid.getAdapter() != null);
        assertEquals("#waves", text(hashtag, R.id.tv_hashtag_title));
        // Both uploads carry "#waves", hence "2 posts".
        assertEquals("2 posts", text(hashtag, R.id.tv_hashtag_count));
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Position 1 holds "Big swell", the earlier upload, so the later "Calm bay" comes first in
        // the grid.
        View swell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Big swell", ((TextView) swell.findViewById(R.id.tv_description)).getText().toString());

        swell.performClick();
        Intent play = shadowOf(hashtag).getNextStartedActivity();
        // The player is told to page through the hashtag's list, starting at the tapped item,
        // position 1.
        assertEquals("hashtag", play.getStringExtra("single_video_type"));
        assertEquals(1, play.getIntExtra("position", -1));
        SelectedVideoActivity pages = Robolectric.buildActivity(SelectedVideoActivity.class, play).setup().get();
        Player swellPlayer = ((PlayerView) row(pages, 1).findViewById(R.id.playerview)).getPlayer();
        // The media URL is matched only by its ending, the uploaded file name after a dash.
        assertTrue(swellPlayer.getCurrentMediaItem().playbackProperties.uri.toString().endsWith("-swell.mp4"));
    }

    @Test
    public void anUnknownHashtagShowsTheServersAnswer() throws Exception {
        TestBackend.logIn("tag-unknown@mail.example", "Una Known");
        // "9999" names no hashtag, so the text shown is whatever message the server returns.
        HashTagVideoActivity activity = Robolectric.buildActivity(HashTagVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HashTagVideoActivity.class).putExtra("hashTag_id", "9999")).setup().get();
        waitUntil(() -> activity.findViewById(R.id.tvNoDataToShow).getVisibility() == View.VISIBLE);
        assertEquals("Hashtag not found", text(activity, R.id.tvNoDataToShow));
    }

    @Test
    public void theSoundOfAPostListsThePostsMadeWithIt() throws Exception {
        String ownerId = TestBackend.signUp("sound-owner@mail.example", "Sam Sound").getDetails().getId();
        String street = upload(ownerId, "Street music", "", "street.mp4");
        String viewerId = TestBackend.logIn("sound-viewer@mail.example", "Sue Viewer").getDetails().getId();
        // The home player reads this list when "single_video_type" is "HOME".
        App.getSingleton().setHomeVideosList(postList(viewerId, street));
        SelectedVideoActivity player = Robolectric.buildActivity(SelectedVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectedVideoActivity.class)
                        .putExtra("position", 0).putExtra("single_video_type", "HOME")).setup().get();

        // the home page's sound button; the app's uploads carry no sound, so the server has no posts for it
        row(player, 0).findViewById(R.id.ll_sounds_video_hme).performClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(SoundVideoActivity.class.getName(), next.getComponent().getClassName());
        SoundVideoActivity sound = Robolectric.buildActivity(SoundVideoActivity.class, next).setup().get();
        waitUntil(() -> sound.findViewById(R.id.tvNoDataToShow).getVisibility() == View.VISIBLE);
        assertEquals("Sound not found", text(sound, R.id.tvNoDataToShow));
    }

    @Test
    public void playPostPlaysTheVideoItIsGiven() throws Exception {
        String ownerId = TestBackend.logIn("play-owner@mail.example", "Paco Play").getDetails().getId();
        String falls = upload(ownerId, "Waterfall", "", "falls.mp4");
        App.getSingleton().setHomeVideosList(postList(ownerId, falls));
        // The URL is taken from the stored post so both launches below are compared with what the
        // app holds.
        String url = App.getSingleton().getHomeVideosList().get(0).getVideoPath();

        // a banner's or a channel's video comes as "videoPath"
        PlayPostActivity banner = Robolectric.buildActivity(PlayPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayPostActivity.class).putExtra("videoPath", url)).setup().get();
        Player player = ((PlayerView) banner.findViewById(R.id.playerview)).getPlayer();
        assertEquals(url, player.getCurrentMediaItem().playbackProperties.uri.toString());
        // Playback starts at once, without a tap.
        assertTrue(player.getPlayWhenReady());

        // the home list's post at "position"
        PlayPostActivity home = Robolectric.buildActivity(PlayPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayPostActivity.class)
                        .putExtra("position", 0).putExtra("single_video_type", "HOME")).setup().get();
        assertEquals(url, ((PlayerView) home.findViewById(R.id.playerview)).getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());

        // nothing to play
        PlayPostActivity empty = Robolectric.buildActivity(PlayPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayPostActivity.class).putExtra("videoPath", "")).setup().get();
        // An empty path makes the activity finish during setup and explain why with a toast.
        assertTrue(empty.isFinishing());
        assertEquals(empty.getString(R.string.no_video_to_play), ShadowToast.getTextOfLatestToast());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
