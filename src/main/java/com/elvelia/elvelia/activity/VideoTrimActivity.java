/*
 * Opens the video trimming screen by inflating its layout; no views are bound and no logic runs
 * here.
 */
package com.elvelia.elvelia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;

public class VideoTrimActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
    }
}
