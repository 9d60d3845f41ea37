/*
 * Lists the draft files found in the draft folder and lets the user post or delete them. files and
 * drafts are parallel lists filled together in loadDrafts, so adapter position i is the file at
 * index i, and every removal must touch both lists. The adapter reports taps by position through
 * its Select callback, and openDraft and deleteDialog use that position to look up the file. The
 * adapter is created empty in onCreate and filled on every onResume.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.myVideoEditor.activity.PostVideoActivity;
import com.elvelia.elvelia.activity.myVideoEditor.util.Variables;
import com.elvelia.elvelia.adapters.AdapterDrafts;
import com.elvelia.elvelia.models.ModelDrafts;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The drafts saved on the device (the videos and pictures in the draft folder, as the profile's
 * drafts tab lists them): a tap opens one in the post screen, "Delete" deletes its file.
 */
public class DraftsActivity extends AppCompatActivity {
    private RecyclerView rv_drafts;
    private TextView tvNoDataToShow;
    /**
     * Kept in step with drafts, in the same order and at the same size, so one adapter position
     * indexes both lists.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<ModelDrafts> drafts = new ArrayList<>();
    private AdapterDrafts adapterDrafts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drafts);
        CommonUtils.setStatusBarGradiant(this);
        rv_drafts = findViewById(R.id.rv_drafts);
        tvNoDataToShow = findViewById(R.id.tvNoDataToShow);
        findViewById(R.id.iv_backArrow).setOnClickListener(v -> onBackPressed());
        adapterDrafts = new AdapterDrafts(this, drafts, new AdapterDrafts.Select() {
            @Override
            public void post(int position, String description) {
                openDraft(position, description);
            }

            @Override
            public void deletDrafts(int position) {
                deleteDialog(position);
            }
        });
        rv_drafts.setAdapter(adapterDrafts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so a draft posted or saved meanwhile is up to date.
        loadDrafts();
    }

    private void loadDrafts() {
        files.clear();
        drafts.clear();
        // listFiles returns null when the folder is missing or unreadable, which leaves both lists
        // empty and shows the empty text. It also gives no fixed order, so drafts appear in
        // whatever order the file system returns.
        File[] inFolder = new File(Variables.draft_app_folder).listFiles();
        if (inFolder != null) {
            for (File file : inFolder) {
                String name = file.getName();
                // Only these four extensions count, and the test is case-sensitive, so a file
                // named a.JPG is skipped.
                if (name.endsWith(".mp4") || name.endsWith(".jpeg") || name.endsWith(".jpg") || name.endsWith(".png")) {
                    files.add(file);
                    ModelDrafts draft = new ModelDrafts();
                    draft.setFilePath(file.getPath());
                    // The date is the file's last-modified time; the doubled single quote in the
                    // pattern prints one apostrophe before the two-digit year.
                    draft.setFileDate(new SimpleDateFormat("EEE, MMM d, ''yy hh:mm a").format(new Date(file.lastModified())));
                    drafts.add(draft);
                }
            }
        }
        // Full refresh, because both lists were rebuilt from scratch.
        adapterDrafts.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        // Exactly one of the empty text and the list is visible.
        tvNoDataToShow.setVisibility(drafts.isEmpty() ? View.VISIBLE : View.GONE);
        rv_drafts.setVisibility(drafts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** Pictures go to the post screen as "image", videos as "video_path", as the profile's drafts tab does. */
    private void openDraft(int position, String description) {
        // While another upload runs, the tap only shows a message and the post screen stays
        // closed.
        if (App.getSingleton().isFileUploading()) {
            CommonUtils.toast(this, getString(R.string.please_wait_until_video_is_uploaded));
            return;
        }
        // Resets the gallery flag in the app singleton before the post screen opens.
        App.getSingleton().setGalleryVideo(false);
        String path = files.get(position).getPath();
        // Same extension test as loadDrafts without .mp4, so a.png goes as image and b.mp4 as
        // video_path.
        boolean image = path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".jpeg");
        startActivity(new Intent(this, PostVideoActivity.class)
                .putExtra(image ? "image" : "video_path", path)
                .putExtra("isFromDraft", true)
                .putExtra("video_description", description));
    }

    private void deleteDialog(int position) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(R.string.delete_draft);
        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(R.string.do_you_want_delete_draft);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);
        tvYes.setText(R.string.yes);
        tvNo.setText(R.string.no);
        tvYes.setOnClickListener(v -> {
            dialog.dismiss();
            // The lists change only if the file was really deleted; on failure the dialog just
            // closes and the row stays.
            if (files.get(position).delete()) {
                // Removing at the same index from both lists keeps them aligned for later
                // positions.
                files.remove(position);
                drafts.remove(position);
                adapterDrafts.notifyDataSetChanged();
                showEmpty();
                Toast.makeText(this, R.string.draft_deleted, Toast.LENGTH_SHORT).show();
            }
        });
        tvNo.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
