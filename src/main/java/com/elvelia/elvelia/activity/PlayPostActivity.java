/*
 * Resolves one video address and plays it in an ExoPlayer tied to this screen. onCreate picks the
 * path; if none is usable it closes the screen with a toast, otherwise it builds and prepares the
 * player. The lifecycle methods then start playback on resume, pause it on pause and release it on
 * destroy. player stays null after the early exit, which is why each lifecycle method checks it.
 */
package com.elvelia.elvelia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elvelia.elvelia.R;
import com.elvelia.elvelia.models.GetFollowVideoPojo;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

/**
 * Plays one video: the "videoPath" extra (a banner's or a channel's video), or, for
 * single_video_type "HOME", the home list's post at "position" (App.getSingleton()).
 */
public class PlayPostActivity extends AppCompatActivity {
    private SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_post);
        findViewById(R.id.iv_backArrow).setOnClickListener(v -> onBackPressed());

        String videoPath = getIntent().getStringExtra("videoPath");
        // With "HOME" and position 2 on a list of 5, the third post's path replaces the extra.
        // Position 7 or -1 leaves videoPath as the extra, which may be null.
        if ("HOME".equals(getIntent().getStringExtra("single_video_type"))) {
            List<GetFollowVideoPojo.Detail> list = App.getSingleton().getHomeVideosList();
            int position = getIntent().getIntExtra("position", 0);
            if (position >= 0 && position < list.size()) {
                videoPath = list.get(position).getVideoPath();
            }
        }
        // A null, blank or whitespace-only path ends the screen before any player exists.
        if (videoPath == null || videoPath.trim().isEmpty()) {
            CommonUtils.toast(this, getString(R.string.no_video_to_play));
            finish();
            return;
        }

        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.playerview)).setPlayer(player);
        // Played through the app's video cache, as the other players do.
        player.setMediaItem(MediaItem.fromUri(App.getProxy(getApplicationContext()).getProxyUrl(videoPath)));
        // prepare only loads the media; playback starts when onResume sets play-when-ready.
        player.prepare();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
