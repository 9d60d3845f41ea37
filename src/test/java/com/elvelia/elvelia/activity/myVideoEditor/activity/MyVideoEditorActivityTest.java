/*
 * Tests the capture screen's gallery button: a tap opens a choice dialog, the choice starts a
 * picker for a result, and the test feeds that result back by hand. A video pick comes back as a
 * MediaStore content URI, which the screen resolves to a file path through the Gallery provider. A
 * picture pick comes back as a plain file URI. Either pick should start the post screen with the
 * path as an extra. A cancelled pick should leave the screen as it was. Each test gets a fresh
 * activity with its permissions granted beforehand, and any progress dialog is closed afterwards.
 */
package com.elvelia.elvelia.activity.myVideoEditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.utils.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The capture screen's gallery button. The camera gives no frames here, so the input is a small
 * file put where the gallery would find it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideoEditorActivityTest {
    /** The gallery's file for the picked item, as MediaStore answers its DATA column. */
    static String galleryFile;

    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{galleryFile});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Fixed MIME type for any URI, so a resolver asking about the picked item always sees
            // a video.
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MyVideoEditorActivity activity;

    @Before
    public void openWithPermissions() {
        // Granted before the activity is built, so the activity is created with these permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() drives the activity through create, start and resume, so its views and click
        // listeners exist when the test begins.
        activity = Robolectric.buildActivity(MyVideoEditorActivity.class).setup().get();
    }

    /** The picture choice shows a progress that the screen's return from the picker closes. */
    @After
    public void closeProgress() {
        CommonUtils.dismissProgress();
    }

    /** Taps the gallery button, then the dialog's video or picture choice; returns the picker request. */
    private ShadowActivity.IntentForResult pick(int choice) {
        activity.findViewById(R.id.ivGallery).performClick();
        // choice is a view id inside the most recently shown dialog, either R.id.llVideo or
        // R.id.llGallery.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // the picker is also the last started activity; taken off so later checks see what follows it
        shadowOf(activity).getNextStartedActivity();
        // The request is returned so the test can pass its intent back to receiveResult as if the
        // picker had answered.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void videoFromTheGalleryGoesToThePostScreen() throws Exception {
        // The file is real and sits under the app's external files dir, so the path the screen
        // reads back points at something that exists.
        File video = new File(app.getExternalFilesDir(null), "picked.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // Set before the provider is registered so that its first query already answers with this
        // path.
        galleryFile = video.getPath();
        // Registers Gallery under the MediaStore authority, so the content URI returned below
        // resolves to it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        ShadowActivity.IntentForResult request = pick(R.id.llVideo);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Gallery ignores the URI, so the appended id only has to form a valid content URI. The
        // screen must query it for DATA to get the path.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "42")));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostVideoActivity.class.getName(), next.getComponent().getClassName());
        // The path reaches the post screen unchanged, from the DATA column through to the
        // "video_path" extra.
        assertEquals(video.getPath(), next.getStringExtra("video_path"));
    }

    @Test
    public void pictureFromTheGalleryGoesToThePostScreen() throws Exception {
        File picture = new File(app.getExternalFilesDir(null), "picked.jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});

        ShadowActivity.IntentForResult request = pick(R.id.llGallery);
        // A file URI is returned here, so no provider is needed and none is registered.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(picture.getPath(), next.getStringExtra("image"));
        // Only the picture path is checked to finish this screen; the video test does not assert
        // either way.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheGalleryWithoutAPickStaysHere() {
        ShadowActivity.IntentForResult request = pick(R.id.llVideo);
        // A cancelled pick carries no data intent at all.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

        // The picker was already taken off the started-activity queue inside pick, so null here
        // means nothing was started after it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
