package com.elvelia.elvelia.activity.agoraLive.activity;

import android.os.Bundle;
import android.view.SurfaceView;

import com.elvelia.elvelia.activity.agoraLive.rtc.EventHandler;
import com.elvelia.elvelia.activity.agoraLive.utils.FileUtil.Constants;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

/**
 * The type Rtc base activity Streamer.
 */
public abstract class RtcBaseActivityStreamer extends BaseActivity implements EventHandler {

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Event handlers are registered before the join so callbacks fired while joining the
        // channel are not missed.
        super.onCreate(savedInstanceState);
        registerRtcEventHandler(this);
        registerObserverHandler(this);
        // The encoder is configured before joining so the stream starts with these settings.
        configVideo();
        joinChannel( App.getSingleton().getAgoraToken());
    }

    /**
     * Config video.
     */
    private void configVideo() {
        // The dimension index from config() must be within Constants.VIDEO_DIMENSIONS, or this
        // throws an out-of-bounds exception.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                Constants.VIDEO_DIMENSIONS[config().getVideoDimenIndex()],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        // Mirroring is turned off for the encoded stream, so viewers receive the image unflipped
        // whatever the local preview does.
        configuration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED;
        CommonUtils.showLog("mirrorMode", "-->" + configuration.mirrorMode);
        rtcEngine().setVideoEncoderConfiguration(configuration);
    }

    /**
     * Join channel.
     *
     * @param token the token
     */
    private void joinChannel(String token) {
        // A uid of 0 lets the engine assign one; the empty string is passed as the optional info
        // argument.
        rtcEngine().joinChannel(token, config().getChannelName(), "", 0); // if you do not specify the uid, we will generate the uid for you
    }

    /**
     * Prepare rtc video surface view.
     *
     * @param uid    the uid
     * @param local  the local
     * @param mirror the mirror mode
     * @return the surface view
     */
    protected SurfaceView prepareRtcVideo(int uid, boolean local,int mirror) {
        // A local canvas uses uid 0 to mean the current user; remote canvases are bound to the
        // given uid.
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());

        if (local) {
            rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0,mirror));

        } else {
            rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid, mirror));
        }
        return surface;
    }

    /**
     * Remove rtc video.
     *
     * @param uid   the uid
     * @param local the local
     */
    protected void removeRtcVideo(int uid, boolean local) {
        if (local) {
            rtcEngine().setupLocalVideo(null);

        } else {
            // Passing a canvas with a null view, rather than null, unbinds only the given remote
            // uid.
            rtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));

        }
    }


    /**
     * On destroy.
     */
    @Override
    protected void onDestroy() {
        // Handlers are removed before leaving, so leave-channel callbacks are not delivered to
        // this destroyed activity.
        super.onDestroy();
        removeRtcEventHandler(this);
        removeObserverHandler(this);
        rtcEngine().leaveChannel();
    }
}
