/*
 * Exercises the posting path under Robolectric. PlayerActivity hands a recorded clip to
 * PostVideoActivity, which either starts UploadService with the form values or, for a picked
 * photo, gets the post to the server without the test running any service. The result is read back
 * through the API client as the user's own posts. No media can be decoded here, so video registers
 * the clip's length, size and a frame with the media shadows before any screen opens. The
 * uploading flag lives on the App singleton that every screen reads, so a test that sets it clears
 * it again.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.StripePaymentActivityTest.layOut;
import static com.elvelia.elvelia.TestBackend.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.TestBackend;
import com.elvelia.elvelia.activity.myVideoEditor.activity.PlayerActivity;
import com.elvelia.elvelia.activity.myVideoEditor.activity.PostVideoActivity;
import com.elvelia.elvelia.activity.myVideoEditor.util.UploadService;
import com.elvelia.elvelia.models.ModelMyUploadedVideos;
import com.elvelia.elvelia.retrofit.ApiClient;
import com.elvelia.elvelia.retrofit.ApiInterface;
import com.elvelia.elvelia.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Posting what the capture screen made or picked: a recorded video through the preview, the post screen and the
 * upload service; a picked photo; a draft. The camera gives no frames here, so the input is a small file.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingTest {
    /**
     * The Robolectric application is the context for intents and files, and it also records which
     * service was started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRecordedVideoIsPostedThroughThePreviewAndTheUploadService() throws Exception {
        String me = TestBackend.logIn("video-poster@mail.example", "Video Poster").getDetails().getId();
        // video runs before the preview opens, so the shadows already know the clip when a player
        // is prepared with it.
        File clip = video("sunrise.mp4");

        // as MyVideoEditorActivity opens the preview when the recording ends
        Intent recorded = new Intent(app, PlayerActivity.class).putExtra("player_uri", clip.getPath()).putExtra("intentFromPlayer", "yes");
        Activity preview = Robolectric.buildActivity(PlayerActivity.class, recorded).setup().get();
        // Next in the preview does not post anything; it only starts PostVideoActivity.
        preview.findViewById(R.id.btn_next_player_activity).performClick();
        // The post screen is built from the intent the click started, so its extras are exactly
        // those the preview sent.
        Intent toPost = shadowOf(preview).getNextStartedActivity();
        assertEquals(PostVideoActivity.class.getName(), toPost.getComponent().getClassName());

        Activity post = Robolectric.buildActivity(PostVideoActivity.class, toPost).setup().get();
        assertFalse(post.isFinishing()); // the clip loaded
        ((EditText) post.findViewById(R.id.et_video_description)).setText("Sunrise run");
        // the privacy dialog's release date: the day picked is the upload's release_date
        post.findViewById(R.id.llPostVideoType).performClick();
        // The type row opens the privacy dialog, and its selectedDate entry opens a second dialog
        // holding the date field, kept as releaseDate for the reads below.
        ShadowDialog.getLatestDialog().findViewById(R.id.selectedDate).performClick();
        Dialog releaseDate = ShadowDialog.getLatestDialog();
        releaseDate.findViewById(R.id.set_date).performClick();
        // The set_date tap shows a DatePickerDialog, now the newest dialog, so it can be driven
        // directly.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 appears as 5 in the text, and neither month
        // nor day gets a leading zero.
        picker.updateDate(2030, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper delivers the picker's callback, which writes the text read next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2030-5-17", ((TextView) releaseDate.findViewById(R.id.set_date)).getText().toString());
        releaseDate.findViewById(R.id.btn_ok).performClick();
        post.findViewById(R.id.btn_video_post).performClick();
        waitUntil(post::isFinishing);
        // getNextStartedService returns the intent the post button started on the application; the
        // service does not run until it is built below.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
        assertEquals("2030-5-17", upload.getStringExtra("release_date"));

        // Robolectric does not run started services by itself, so the service is built from that
        // same intent and given one start command with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        // The App singleton's uploading flag turning false marks the end of the service's work.
        waitUntil(() -> !App.getSingleton().isFileUploading());
        // The posts are read from the server, with the poster as both owner and viewer.
        List<ModelMyUploadedVideos.Detail> mine = myPosts(me);
        assertEquals(1, mine.size());
        assertEquals("Sunrise run", mine.get(0).getDescription());
        assertEquals("video", mine.get(0).getContent_type());
        // A video post also gets a thumbnail image, and the frame registered by video is the one a
        // metadata reader can return for this clip.
        assertFalse(mine.get(0).getVideo_thumb_image().isEmpty());
        assertFalse(clip.exists()); // the recording is removed once posted
    }

    @Test
    public void aPickedPhotoIsPosted() throws Exception {
        String me = TestBackend.logIn("photo-poster@mail.example", "Photo Poster").getDetails().getId();
        File photo = photo("cake.jpg");

        // A picked photo goes straight to the post screen without the preview, with its path in
        // the intent fromGallery builds.
        Activity post = Robolectric.buildActivity(PostVideoActivity.class, fromGallery(photo)).setup().get();
        ((EditText) post.findViewById(R.id.et_video_description)).setText("Birthday cake");
        post.findViewById(R.id.btn_video_post).performClick();

        waitUntil(post::isFinishing); // the answer is handled within this test
        List<ModelMyUploadedVideos.Detail> mine = myPosts(me);
        assertEquals(1, mine.size());
        assertEquals("Birthday cake", mine.get(0).getDescription());
        assertEquals("image", mine.get(0).getContent_type());
    }

    @Test
    public void aDraftIsSavedAndListedByTheDraftsScreen() throws Exception {
        TestBackend.logIn("draft-poster@mail.example", "Draft Poster");
        Activity post = Robolectric.buildActivity(PostVideoActivity.class, fromGallery(photo("beach.jpg"))).setup().get();
        ((EditText) post.findViewById(R.id.et_video_description)).setText("Beach later");
        // The toast is the result checked for a saved draft.
        post.findViewById(R.id.btn_save_drafts).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null); // the copy runs off the main thread
        assertEquals(post.getString(R.string.saved_to_draft), ShadowToast.getTextOfLatestToast());

        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        RecyclerView list = drafts.findViewById(R.id.rv_drafts);
        // Polls until the drafts screen has set its adapter, then lays the list out so its rows
        // exist as children.
        waitUntil(() -> list.getAdapter() != null);
        layOut(list);
        List<String> listed = new ArrayList<>(); // drafts of other tests may be on the device too
        // Only rows that were laid out are children, so the descriptions collected are those on
        // the laid-out part of the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            listed.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_draft_desc)).getText().toString());
        }
        assertTrue(listed.toString(), listed.contains("Beach later"));
    }

    @Test
    public void postingWhileAnUploadRunsIsRefused() throws Exception {
        TestBackend.logIn("busy-poster@mail.example", "Busy Poster");
        // With the flag already set, the post button refuses before any upload starts.
        App.getSingleton().setFileUploading(true);
        Activity post = Robolectric.buildActivity(PostVideoActivity.class, fromGallery(photo("queue.jpg"))).setup().get();

        post.findViewById(R.id.btn_video_post).performClick();
        assertEquals(post.getString(R.string.please_wait_until_video_is_uploaded), ShadowToast.getTextOfLatestToast());
        // The toast is the only answer to the tap; no screen is started.
        assertNull(shadowOf(post).getNextStartedActivity());
        // The flag is cleared again so it does not stay set for anything that runs afterwards.
        App.getSingleton().setFileUploading(false);
    }

    /**
     * A small file as the recorder leaves it; the media players of the screens and the thumbnail reader are told
     * its length (2 s), size and the frame at its middle, which the real decoders would read from it.
     */
    private File video(String name) throws Exception {
        // The file goes under the app's external files directory, the same place the photos are
        // written.
        File clip = new File(app.getExternalFilesDir(null), name);
        // Only a few bytes are written, because the length and the picture come from the shadows
        // below and not from the file.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // MediaInfo gives a 2000 ms duration and no preparation delay. It is keyed by the data
        // source made from the path as a Uri, the form the players are given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(clip.getPath())), new ShadowMediaPlayer.MediaInfo(2000, 0));
        String path = clip.getAbsolutePath();
        // The metadata reader is keyed by the absolute path instead, and gets width 320, height
        // 240 and a duration of 2000 ms.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame sits at 1 000 000 µs, which is 1 s, the middle of the 2 s clip.
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return clip;
    }

    private File photo(String name) throws Exception {
        File photo = new File(app.getExternalFilesDir(null), name);
        // No shadow is registered for a photo; it is only a file of a few bytes at a known path.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return photo;
    }

    /** As MyVideoEditorActivity opens the post screen for a picture picked from the gallery. */
    private Intent fromGallery(File photo) {
        return new Intent(app, PostVideoActivity.class).putExtra("image", photo.getPath());
    }

    private static List<ModelMyUploadedVideos.Detail> myPosts(String me) throws Exception {
        // The user's own posts, asked for with the same id as owner and viewer; a new Retrofit
        // interface is made on every call.
        return ApiClient.getClient().create(ApiInterface.class).getProfileVideos(me, me, "en").execute().body().getDetails();
    }
}
