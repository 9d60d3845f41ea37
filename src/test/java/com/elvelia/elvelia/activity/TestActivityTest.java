/*
 * Drives the screen that an upload's result notification opens. Whatever extras it gets, the
 * screen must start HomeActivity on its "video_post" fragment and finish. When it gets the full
 * set of a failed upload's extras, it also restarts the upload service with those extras. If the
 * app-wide uploading flag is already set, it shows a wait toast instead of starting the service.
 * Started activities and services are read from Robolectric's queues of intents that were
 * requested but never run.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.App;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screen an upload's result notification opens. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    /**
     * Only the class names of the started intents are compared, so these are plain strings.
     */
    private static final String HOME = "com.elvelia.elvelia.activity.HomeActivity";
    private static final String UPLOAD = "com.elvelia.elvelia.activity.myVideoEditor.util.UploadService";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noUploadRunning() {
        App.getSingleton().setFileUploading(false);
    }

    /** The notification of a failed upload, as UploadService builds it. */
    private Intent failedUpload() {
        return new Intent(app, TestActivity.class).putExtra("fragment", "video_post")
                .putExtra("userId", "7").putExtra("hastag", "#spring").putExtra("description", "Cherry trees")
                .putExtra("comments", "1").putExtra("duets", "1").putExtra("downloads", "0")
                .putExtra("videoPath", "/sdcard/clip.mp4").putExtra("video", "/sdcard/clip.mp4")
                .putExtra("viewVideo", "0").putExtra("soundId", "").putExtra("soundtitle", "").putExtra("release_date", "");
    }

    /**
     * Pops the next started activity from the queue, so it must come after any other check of that
     * queue in the calling test.
     */
    private static void assertOpensMyPosts(TestActivity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HOME, home.getComponent().getClassName());
        assertEquals("video_post", home.getStringExtra("fragment"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uploadedNotificationOpensMyPosts() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class,
                new Intent(app, TestActivity.class).putExtra("fragment", "video_post")).setup().get();

        assertOpensMyPosts(activity);
        // Only the fragment extra was given, so the screen must not start any service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void failedNotificationUploadsAgain() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, failedUpload()).setup().get();

        // The service intent must carry the notification's extras over unchanged. Three of them
        // are checked here.
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UPLOAD, upload.getComponent().getClassName());
        assertEquals("/sdcard/clip.mp4", upload.getStringExtra("video"));
        assertEquals("#spring", upload.getStringExtra("hastag"));
        assertEquals("0", upload.getStringExtra("downloads"));
        assertOpensMyPosts(activity);
    }

    @Test
    public void noSecondUploadWhileOneRuns() {
        // Set before the activity is built, because the check happens during setup().
        App.getSingleton().setFileUploading(true);
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, failedUpload()).setup().get();

        assertNull(shadowOf(app).getNextStartedService());
        // The toast replaces the upload, and the screen still opens My Posts.
        assertEquals(app.getString(R.string.please_wait_until_video_is_uploaded), ShadowToast.getTextOfLatestToast());
        assertOpensMyPosts(activity);
    }
}
