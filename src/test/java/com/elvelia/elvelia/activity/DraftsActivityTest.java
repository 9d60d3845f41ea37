/*
 * Seeds drafts the way the post screen stores them, then opens the drafts screen and works its
 * list rows. Each draft is a small file in the draft folder plus an entry in the "saved_drafts"
 * JSON array in shared preferences. The first test checks three things: both drafts are listed, a
 * tap opens the post screen with the draft's path, description and draft flag, and deleting the
 * other draft through its confirm dialog removes both its file and its row. The second test sets
 * the app-wide uploading flag and checks that a tap then starts nothing and only shows a wait
 * toast.
 */
package com.elvelia.elvelia.activity;

import static com.elvelia.elvelia.activity.SelectedVideoActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.myVideoEditor.activity.PostVideoActivity;
import com.elvelia.elvelia.activity.myVideoEditor.util.Variables;
import com.elvelia.elvelia.utils.App;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The drafts screen (opened from the home drawer or the profile's drafts card, no extras). */
@RunWith(RobolectricTestRunner.class)
public class DraftsActivityTest {

    @Test
    public void savedDraftsAreListedOpenedAndDeleted() throws Exception {
        File clip = draft("run.mp4", "Morning run");
        File photo = draft("cake.jpg", "Birthday cake");
        DraftsActivity activity = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_drafts);
        // Rows are bound after the adapter loads. Waiting for position 1's view holder means both
        // rows exist before rowOf scans them.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // Rows are found by description, not by position, because the listing order is not part of
        // what is checked.
        rowOf(list, "Morning run").performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostVideoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(clip.getPath(), post.getStringExtra("video_path"));
        assertTrue(post.getBooleanExtra("isFromDraft", false));
        assertEquals("Morning run", post.getStringExtra("video_description"));

        // The delete button asks for confirmation first. Only after "yes" must the file be gone,
        // the toast shown and the adapter shrunk from two items to one.
        rowOf(list, "Birthday cake").findViewById(R.id.tv_delete_draft).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        assertFalse(photo.exists());
        assertEquals(activity.getString(R.string.draft_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aDraftCantBeOpenedWhileAnUploadRuns() throws Exception {
        draft("late.mp4", "Late upload");
        // The flag lives on the App singleton and is set before the screen opens, so the tap
        // handler sees an upload in progress.
        App.getSingleton().setFileUploading(true);
        DraftsActivity activity = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_drafts);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Null means the tap started no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.please_wait_until_video_is_uploaded), ShadowToast.getTextOfLatestToast());
    }

    /** A file in the draft folder and its "saved_drafts" entry, as PostVideoActivity saves a draft. */
    private static File draft(String name, String description) throws Exception {
        File folder = new File(Variables.draft_app_folder);
        // mkdirs is needed because the folder may not exist yet in a fresh test sandbox. If it
        // already exists, the call does nothing harmful.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        // A missing or empty preference is read as an empty array. That way the first call starts
        // a new list and later calls append to it, which is how two drafts build up in one test.
        String saved = App.getSharedpref().getString("saved_drafts");
        JSONArray drafts = new JSONArray(saved == null || saved.isEmpty() ? "[]" : saved);
        // The fields mirror a saved draft's entry. The path and description are what the screen
        // shows and passes on.
        drafts.put(new JSONObject().put("video_path", file.getPath()).put("video_desc", description)
                .put("video_hashtags", new JSONArray()).put("viewVideo", "0").put("allowComments", "1").put("allowDownload", "1"));
        App.getSharedpref().saveString("saved_drafts", drafts.toString());
        return file;
    }

    /**
     * Scans the rows by their description text. Every position up to the item count must already
     * have a bound view holder, or the lookup returns null. A missing description fails the test
     * with an AssertionError that names it.
     */
    private static View rowOf(RecyclerView list, String description) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_draft_desc)).getText().toString().equals(description)) {
                return row;
            }
        }
        throw new AssertionError("no draft " + description);
    }
}
