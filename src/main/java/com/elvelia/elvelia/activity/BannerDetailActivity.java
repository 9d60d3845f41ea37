/*
 * Shows one banner from a HomeBannerSubModel passed as the "model" extra: its picture or video
 * thumbnail, title and HTML-stripped description. Tapping the picture opens it full screen in a
 * dialog, and the play icon hands the banner URL to PlayPostActivity. The share button downloads
 * the banner file through the system DownloadManager on a worker thread. Once the download reports
 * success, path() runs on the UI thread and sends the local file, title and description to a share
 * chooser.
 */
package com.elvelia.elvelia.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.HomeBannerSubModel;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;

public class BannerDetailActivity extends AppCompatActivity {

    /**
     * Set from the "model" extra in onCreate before findIds runs; every listener below reads it
     * later.
     */
    HomeBannerSubModel adsModel;

    private ImageView ivProfile;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView btnShare;
    private ImageView ivPlayHomeBannerVideo;
    CardView cardButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);

        adsModel = (HomeBannerSubModel) getIntent().getSerializableExtra("model");

        // findIds both binds the views and fills them from adsModel, so it must run after the
        // extra is read.
        findIds();
    }

    private void findIds() {

        ivProfile = (ImageView) findViewById(R.id.iv_profile);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        btnShare = (TextView) findViewById(R.id.btn_share);
        ivPlayHomeBannerVideo = (ImageView) findViewById(R.id.ivPlayHomeBannerVideo);


        // The banner string's ending decides the media kind. For example, "clip.mp4" shows the
        // thumbnail plus the play icon, while "photo.jpg" loads the banner itself and leaves the
        // play icon as the layout sets it.
        if (adsModel.getBanner().endsWith(".mp4") || adsModel.getBanner().endsWith("mov")) {
            Glide.with(this).load(adsModel.getBanner_thumbnail()).placeholder(R.drawable.placeholder).into(ivProfile);
            ivPlayHomeBannerVideo.setVisibility(View.VISIBLE);
        } else {
            Glide.with(this).load(adsModel.getBanner()).placeholder(R.drawable.placeholder).into(ivProfile);
        }

        tvTitle.setText(adsModel.getTitle());

        String yourText = adsModel.getDescription();
        // Html.fromHtml turns the markup into styled text, and toString drops the styles, so the
        // label shows plain text; "<b>Sale</b> now" becomes "Sale now".
        Spanned stringHtml = Html.fromHtml(yourText);
        String msg_desc = stringHtml.toString();
        tvDescription.setText(msg_desc);

        ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog always receives the banner URL itself, never the thumbnail.
                openImageDialog(adsModel.getBanner());
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showProgress(BannerDetailActivity.this, getString(R.string.please_wait));
                // Polls on its own thread, so the UI stays free while the download runs.
                new Thread(() -> doInBackground(adsModel.getBanner())).start();
            }
        });

        ivPlayHomeBannerVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // PlayPostActivity gets the remote banner URL as "videoPath", not a downloaded
                // file.
                startActivity(new Intent(BannerDetailActivity.this, PlayPostActivity.class).putExtra("videoPath", adsModel.getBanner()));

            }
        });
    }

    public void backPress(View view) {
        onBackPressed();
    }

    private void openImageDialog(String image) {
        // The dialog_show_code layout is reused; only its img_user image and back icon are wired
        // here.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_show_code, null);
        // The fullscreen theme lets the image fill the screen, and setCancelable lets Back close
        // the dialog as well as the back icon.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        ImageView img_user = view.findViewById(R.id.img_user);
        ImageView img_gif_user = view.findViewById(R.id.img_gif_user);

        Glide.with(this).
                load(image).placeholder(this.getResources().getDrawable(R.drawable.ic_user1)).into(img_user);

        ImageView img_back = view.findViewById(R.id.img_back_dialog);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Queues the banner for download into public Downloads, then busy-polls until its row reports
     * success or failure, or is gone. Returns true on success after posting the share to the UI
     * thread, false on failure or any exception.
     */
    protected Boolean doInBackground(String... args) {

        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(adsModel.getBanner()));
            // guessFileName takes the name from the URL, using the extension from
            // getFileExtensionFromUrl, so ".../media/banner.png" gives "banner.png". The same name
            // serves as the notification title and the file name in Downloads.
            String filename = URLUtil.guessFileName(adsModel.getBanner(), null, MimeTypeMap.getFileExtensionFromUrl(adsModel.getBanner()));

            request.setTitle(filename);
            request.setDescription("");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

            final DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // enqueue returns at once with an id while the system service transfers the file, so
            // completion is learnt only by querying.
            long downloadId = manager.enqueue(request);

            DownloadManager.Query q = new DownloadManager.Query();
            // Only the download just queued is polled, whatever its status.
            q.setFilterById(downloadId);
            // The mask includes all five states, so a row comes back at every stage, and an empty
            // cursor means the download row no longer exists.
            q.setFilterByStatus(DownloadManager.STATUS_PAUSED | DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_SUCCESSFUL | DownloadManager.STATUS_FAILED);
            // Poll the download manager until the download has finished or failed
            while (true) try (Cursor c = manager.query(q)) {
                if (c.moveToFirst()) {
                    // The progress dialog is dismissed as soon as the row is first seen, not when
                    // the download completes.
                    CommonUtils.dismissProgress();

                    Log.i("FLAG", "Downloading");
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        Log.i("FLAG", "done");
                        // COLUMN_LOCAL_URI holds a file URI string for the finished download,
                        // which path() converts for File.
                        String yourFilePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        // The share chooser is started on the UI thread, so it is posted there
                        // while this worker thread returns true.
                        runOnUiThread(() -> path(yourFilePath));
                        return true;
                    } else if (status == DownloadManager.STATUS_FAILED) {
                        Log.i("FLAG", "Fail");
                        return false;
                    }
                } else {
                    // The download was removed.
                    CommonUtils.dismissProgress();
                    return false;
                }
            }
        } catch (Exception e) {

            // Any exception thrown while building, enqueuing or querying ends the attempt with
            // false.
            Boolean aBoolean = false;
            return aBoolean;

        }
    }

    private void path(String path) {

        String fullPath = path.replace("file:///", "");
        File yourFile = new File(fullPath);

        Uri uri;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, adsModel.getTitle());
        Spanned body = Html.fromHtml(adsModel.getDescription(),0);
        // Flag 0 is FROM_HTML_MODE_LEGACY; the Spanned itself is the extra, so a receiving app can
        // keep its styling.
        intent.putExtra(Intent.EXTRA_TEXT, body);

        // FileProvider issues a content URI under the authority packageName + ".provider". That
        // provider must be declared in the manifest with a path covering the file, or
        // getUriForFile throws IllegalArgumentException.
        uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", yourFile);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_emoji)));

    }
}
