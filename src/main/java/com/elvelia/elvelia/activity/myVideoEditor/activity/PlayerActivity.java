/*
 * Plays a recorded video full screen with ExoPlayer, either as one looping player or as two
 * looping players side by side for a duet, depending on a static flag on MyVideoEditorActivity.
 * onCreate reads the video path from the intent and shows either the single or the duet layout.
 * onResume builds the players that match the visible layout, and onPause, onDestroy and the next
 * button tear them down through Release_Privious_Player. The player fields are shared across these
 * callbacks so that release can reach whatever onResume last built. Back either asks whether to
 * discard the video or simply leaves, depending on whether the next button is shown.
 */
package com.elvelia.elvelia.activity.myVideoEditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.elvelia.elvelia.R;
import com.elvelia.elvelia.activity.HomeActivity;
import com.elvelia.elvelia.utils.CommonUtils;

import java.io.File;

import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT;
import static com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM;

public class PlayerActivity extends Activity implements Player.EventListener {
    /**
     * Set by the single-tap handler: true after a tap pauses playback, false after a tap resumes
     * it.
     */
    boolean is_user_stop_video = false;
    private ImageView img_back;
    private FloatingActionButton fab_resize_video;
    private PlayerControlView controls;
    private PlayerView playerview;
    LinearLayout duetLayout;
    /**
     * privious_player holds the single-mode player, or in duet mode the same object as
     * player1duet; player2duet is the second duet player.
     */
    SimpleExoPlayer privious_player,player1duet,player2duet;
    /**
     * Taken from the INTENT_URI extra. It is parsed as a Uri for playback, forwarded as
     * "video_path", and treated as a plain file path when discarding.
     */
    String uriString = "";
    public static String INTENT_URI = "player_uri";
    PlayerView duetPlayer1, duetPlayer2;
    Button btn_next_player_activity;
    /**
     * Turned off by the "hideNext" extra, and also decides whether back shows the discard dialog.
     */
    boolean showNextButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        uriString = getIntent().getStringExtra(INTENT_URI);
        setContentView(R.layout.activity_player);
        // Runs right after setContentView so the next button can be hidden before the rest of the
        // view setup.
        initViews();

        CommonUtils.setStatusBarGradiant(PlayerActivity.this);

        img_back = findViewById(R.id.img_back);
        playerview = findViewById(R.id.playerview);
        duetLayout = findViewById(R.id.duet_layout);
        playerview = findViewById(R.id.playerview);
        duetPlayer1 = findViewById(R.id.exo_player_duet);
        duetPlayer2 = findViewById(R.id.exo_player_duet2);
        btn_next_player_activity = findViewById(R.id.btn_next_player_activity);
        // Forwards the same path to PostVideoActivity, marks the launch as coming from this
        // player, then releases the players. This activity is not finished, so returning to it
        // goes through onResume and rebuilds playback.
        btn_next_player_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PlayerActivity.this, PostVideoActivity.class);
                intent.putExtra("video_path", uriString);
                intent.putExtra("intentFromPlayer", "yes");
                startActivity(intent);
                Release_Privious_Player();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Duet mode is read from a static flag on MyVideoEditorActivity, so it reflects whatever
        // that activity last set, not this intent. onResume builds the players for whichever
        // layout is shown here.
        if (MyVideoEditorActivity.isDuet) {
            duetLayout.setVisibility(View.VISIBLE);
            playerview.setVisibility(View.GONE);
        } else {
            duetLayout.setVisibility(View.GONE);
            playerview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the next button and clears showNextButton when the launching intent carries
     * "hideNext", whatever that extra's value is.
     */
    private void initViews() {
        btn_next_player_activity = findViewById(R.id.btn_next_player_activity);
        if (getIntent().hasExtra("hideNext")) {
            showNextButton = false;
            btn_next_player_activity.setVisibility(View.GONE);
        }
    }

    /**
     * Builds two independent players that share one track selector and one data source factory:
     * uri plays in duetPlayer1 and duetUri in duetPlayer2. Both loop, start on their own, and
     * report to this activity, but nothing keeps their positions in step.
     */
    public void Set_Player_duet(String uri, String duetUri) {
        TrackSelector trackSelector = new DefaultTrackSelector();
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, getString(R.string.app_name)));
        ExtractorMediaSource.Factory extratorFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
        Uri mp4VideoUri = Uri.parse(uri);

        MediaSource videoSource = extratorFactory.createMediaSource(mp4VideoUri);
        player.prepare(videoSource);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);
        duetPlayer1.setPlayer(player);
        player.setPlayWhenReady(true);
        // Also stored here so the fields read by release and the tap handler point at the first
        // duet player.
        privious_player = player;
        SimpleExoPlayer player2 = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        ExtractorMediaSource.Factory extratorFactory2 = new ExtractorMediaSource.Factory(dataSourceFactory);
        Uri mp4VideoUri2 = Uri.parse(duetUri);

        MediaSource videoSource2 = extratorFactory2.createMediaSource(mp4VideoUri2);
        player2.prepare(videoSource2);
        player2.setRepeatMode(Player.REPEAT_MODE_ALL);
        player2.addListener(this);
        duetPlayer2.setPlayer(player2);
        player2.setPlayWhenReady(true);

        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1, int i2, float v) {
                // onVideoSizeChanged gives width, height, rotation and pixel aspect ratio.
                // Landscape or wide-pixel video is fitted, while portrait or square video is
                // zoomed to fill the view. For example, 1920x1080 at ratio 1.0 has height below
                // width, so it gets FIT, and 720x1280 at ratio 1.0 gets ZOOM.
                if (v > 1.1 || i1 < i) {
                    duetPlayer1.setResizeMode(RESIZE_MODE_FIT);
                } else {
                    duetPlayer1.setResizeMode(RESIZE_MODE_ZOOM);
                }
            }

            @Override
            public void onRenderedFirstFrame() {


            }
        });
        player2.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1, int i2, float v) {
                if (v > 1.1 || i1 < i) {
                    duetPlayer2.setResizeMode(RESIZE_MODE_FIT);
                } else {
                    duetPlayer2.setResizeMode(RESIZE_MODE_ZOOM);
                }
            }

            @Override
            public void onRenderedFirstFrame() {


            }
        });
        // Kept in fields only so Release_Privious_Player can stop both duet players.
        player2duet = player2;
        player1duet = player;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Players are released whenever the activity leaves the foreground. onResume creates new
        // ones, so playback restarts from the beginning rather than the earlier position.
        Release_Privious_Player();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility set in onCreate decides the mode here. In duet mode the second video comes
        // from the static duet_url on MyVideoEditorActivity.
        if (duetLayout.getVisibility() == View.VISIBLE) {
            Set_Player_duet(uriString, MyVideoEditorActivity.duet_url);
        } else {
            Set_Player(uriString);
        }
    }


    /**
     * Builds one looping, auto-playing player for uri in the main PlayerView, sets its resize mode
     * from the video size, and installs tap-to-pause.
     */
    public void Set_Player(String uri) {
        TrackSelector trackSelector = new DefaultTrackSelector();

        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        // Produces DataSource instances through which media data is loaded.
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, getString(R.string.app_name)));
        ExtractorMediaSource.Factory extratorFactory = new ExtractorMediaSource.Factory(dataSourceFactory);

        Uri mp4VideoUri = Uri.parse(uri);

        MediaSource videoSource = extratorFactory.createMediaSource(mp4VideoUri);
        player.prepare(videoSource);
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);

        // Looked up again into a final local so the anonymous listeners below can capture it.
        final PlayerView playerView = findViewById(R.id.playerview);
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        privious_player = player;
        player.addVideoListener(new VideoListener() {
            @Override
            public void onVideoSizeChanged(int i, int i1, int i2, float v) {
                // Same rule as the duet players: FIT when the pixel ratio exceeds 1.1 or height is
                // less than width, otherwise ZOOM.
                if (v > 1.1 || i1 < i) {
                    playerView.setResizeMode(RESIZE_MODE_FIT);
                } else {
                    playerView.setResizeMode(RESIZE_MODE_ZOOM);
                }
            }

            @Override
            public void onRenderedFirstFrame() {


            }
        });
        // Single tap toggles play/pause
        playerView.setOnTouchListener(new View.OnTouchListener() {
            private GestureDetector gestureDetector;

            {
                // Only single-tap-up changes playback. The double-tap, long-press and fling
                // overrides defer to the base class and otherwise do nothing.
                GestureDetector.SimpleOnGestureListener simpleOnGestureListener =
                        new GestureDetector.SimpleOnGestureListener() {
                            @Override
                            public boolean onDoubleTap(MotionEvent e) {
                                return super.onDoubleTap(e);
                            }

                            @Override
                            public void onLongPress(MotionEvent e) {
                                super.onLongPress(e);
                            }

                            @Override
                            public boolean onSingleTapUp(MotionEvent e) {
                                super.onSingleTapUp(e);


                                // Reads the state from the captured player but writes through
                                // privious_player, which this method has just set to that same
                                // object. A tap while playing pauses it, and a tap while paused
                                // resumes it.
                                if (!player.getPlayWhenReady()) {
                                    is_user_stop_video = false;
                                    privious_player.setPlayWhenReady(true);
                                } else {
                                    is_user_stop_video = true;
                                    privious_player.setPlayWhenReady(false);
                                }

                                return true;
                            }

                            @Override
                            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                                super.onFling(e1, e2, velocityX, velocityY);
                                Math.abs(e1.getX() - e2.getX());
                                return true;
                            }
                        };
                gestureDetector = new GestureDetector(PlayerActivity.this, simpleOnGestureListener);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the PlayerView's own touch handling
                // never receives it.
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Detaches this activity as a listener before releasing each non-null player, so no callbacks
     * arrive from a dying player. The fields keep their references after release.
     */
    public void Release_Privious_Player() {
        if (privious_player != null) {
            privious_player.removeListener(this);
            privious_player.release();
        }
        if (player2duet != null) {
            player2duet.removeListener(this);
            player2duet.release();
        }
        if (player1duet != null) {
            player1duet.removeListener(this);
            player1duet.release();
        }

    }



    /**
     * The activity registers as the event listener on every player but reacts to none of these
     * callbacks. Each one below is left empty.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {


    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {


    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {


    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    /**
     * When the next button is visible, back asks before discarding. Otherwise it behaves like
     * normal back navigation.
     */
    @Override
    public void onBackPressed() {
        if (showNextButton){
            showDialog();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a centred, full-width confirmation dialog with a transparent background from
     * confirmation_dialog, filling in the app name, a discard message and yes/no labels.
     */
    private void showDialog() {
        final Dialog confimationDialog = new Dialog(this);
        confimationDialog.setContentView(R.layout.confirmation_dialog);
        confimationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        confimationDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        confimationDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        TextView tvNo = confimationDialog.findViewById(R.id.tvNo);
        TextView tvYes = confimationDialog.findViewById(R.id.tvYes);
        TextView tvTitle = confimationDialog.findViewById(R.id.tvTitle);
        TextView tvMessage = confimationDialog.findViewById(R.id.tvMessage);
        // Not cancelable, so back and outside taps do nothing and only Yes or No close it.
        confimationDialog.setCancelable(false);
        tvYes.setText(getString(R.string.yes));
        tvNo.setText(getString(R.string.no));
        tvTitle.setText(getString(R.string.app_name));
        tvMessage.setText(getString(R.string.discard_video_confirmation));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confimationDialog.dismiss();

                Release_Privious_Player();
                File file = new File(uriString);
                if (file.exists()) {
                    file.delete();
                }
                startActivity(new Intent(PlayerActivity.this, HomeActivity.class));
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confimationDialog.dismiss();
            }
        });

        confimationDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases again in case onPause did not run, or for players created after it ran.
        Release_Privious_Player();
    }
}
