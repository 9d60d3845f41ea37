/*
 * Robolectric tests of BannerDetailActivity opened with a HomeBannerSubModel as its "model" extra.
 * They cover the text a video banner shows and the player it starts, a picture banner showing no
 * play button, and sharing through DownloadManager. In the share test a background thread
 * completes the queued download. That thread also records whether the share tap returned before
 * the download finished, showing the main thread was not held while waiting.
 */
package com.elvelia.elvelia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.HomeBannerSubModel;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class BannerDetailActivityTest {

    /** Opened as the live tab and the channel page do: the banner as the "model" extra. */
    private static BannerDetailActivity open(String banner, String title, String description) {
        // The id is fixed. The tests vary only the banner address, title and description.
        HomeBannerSubModel model = new HomeBannerSubModel();
        model.setId("3");
        model.setBanner(banner);
        model.setTitle(title);
        model.setDescription(description);
        // setup() runs create, start and resume, so the views are laid out and filled when the
        // activity is returned.
        return Robolectric.buildActivity(BannerDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BannerDetailActivity.class).putExtra("model", model))
                .setup().get();
    }

    /**
     * Short sleep for the polling loops. An interrupt is not swallowed but re-flagged on the
     * thread.
     */
    private static void nap() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void videoBannerShowsItsTextAndPlays() {
        String video = "https://cdn.example/banners/spring-stage.mp4";
        BannerDetailActivity activity = open(video, "Spring Stage", "<p>Sing <b>live</b> all spring</p>");

        assertEquals("Spring Stage", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The HTML tags of the description are dropped from the shown text. trim tolerates
        // whitespace that rendering adds around it.
        assertEquals("Sing live all spring", ((TextView) activity.findViewById(R.id.tv_description)).getText().toString().trim());
        View play = activity.findViewById(R.id.ivPlayHomeBannerVideo);
        assertEquals(View.VISIBLE, play.getVisibility());

        play.performClick();
        // Robolectric records started activities instead of launching them, so the player intent
        // can be inspected here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayPostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video, next.getStringExtra("videoPath"));
    }

    @Test
    public void pictureBannerHasNothingToPlay() {
        // A .jpg banner, against the .mp4 of the test above.
        BannerDetailActivity activity = open("https://cdn.example/banners/sakura.jpg", "Sakura", "Spring lives");

        assertEquals(View.GONE, activity.findViewById(R.id.ivPlayHomeBannerVideo).getVisibility());
    }

    @Test
    public void shareDownloadsTheBannerThroughTheDownloadManager() throws Exception {
        String picture = "https://cdn.example/banners/sakura.jpg";
        BannerDetailActivity activity = open(picture, "Sakura", "Spring lives");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        // This thread plays the download service: it finishes the download the screen queued once
        // the tap on share has returned (the UI is free while the screen waits), or after 3 s.
        AtomicBoolean tapReturned = new AtomicBoolean();
        AtomicBoolean uiFreeWhileDownloading = new AtomicBoolean();
        Thread service = new Thread(() -> {
            // Phase one waits at most 3 s for the tap to return. If the tap blocks that long,
            // uiFreeWhileDownloading ends up false.
            long end = System.currentTimeMillis() + 3000;
            while (!tapReturned.get() && System.currentTimeMillis() < end) {
                nap();
            }
            uiFreeWhileDownloading.set(tapReturned.get());
            // Phase two polls until 13 s after the start for the queued download, marks it
            // successful and stops. If no row ever appears, the thread just ends and the
            // assertions below fail.
            while (System.currentTimeMillis() < end + 10000) {
                try (Cursor c = manager.query(new DownloadManager.Query())) {
                    if (c.moveToFirst()) {
                        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
                        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
                        return;
                    }
                }
                nap();
            }
        });
        service.start();

        activity.findViewById(R.id.btn_share).performClick();
        tapReturned.set(true);
        // Joining guarantees the status was set before the cursor is read below.
        service.join();
        assertTrue(uiFreeWhileDownloading.get());

        // Exactly one request, so a second tap or a duplicate enqueue would fail here.
        assertEquals(1, downloads.getRequestCount());
        try (Cursor c = manager.query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            assertEquals(picture, c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
            // The title is the last path segment of the banner address.
            assertEquals("sakura.jpg", c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            assertTrue(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)).endsWith("/Download/sakura.jpg"));
            assertEquals(DownloadManager.STATUS_SUCCESSFUL, c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
        }
    }
}
