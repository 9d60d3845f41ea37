/*
 * Has no layout. onCreate may restart an upload, then always opens Home and finishes, so the user
 * only passes through. The restart passes every extra of the incoming intent on to UploadService.
 * The App singleton's isFileUploading flag blocks a second upload, which gets a toast instead.
 */
package com.elvelia.elvelia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.myVideoEditor.util.UploadService;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

/**
 * Opened by a tap on an upload's result notification. The notification of a failed upload carries
 * the upload's data ("video" and the rest): the upload is started again with it, unless another one
 * is running. Then Home opens on the user's posts ("fragment" "video_post") and this screen closes.
 */
public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra("video")) {
            if (App.getSingleton().isFileUploading()) {
                CommonUtils.toast(this, getString(R.string.please_wait_until_video_is_uploaded));
            } else {
                startService(new Intent(this, UploadService.class)
                        .putExtras(intent));
            }
        }
        startActivity(new Intent(this, HomeActivity.class)
                .putExtra("fragment", "video_post"));
        finish();
    }
}
