/*
 * Base for Agora live screens. On creation it registers itself for RTC events and media-extension
 * callbacks, sets up the video encoder, and joins the channel named by config() using the token
 * held by the App singleton. On destruction it removes both handlers and leaves the channel.
 * Subclasses call prepareRtcVideo to get a SurfaceView bound to the local user or to a remote uid,
 * and removeRtcVideo to unbind it.
 */
package com.elvelia.elvelia.activity.agoraLive.activity;

import android.os.Bundle;
import android.view.SurfaceView;

import com.elvelia.elvelia.activity.agoraLive.rtc.EventHandler;
import com.elvelia.elvelia.activity.agoraLive.utils.FileUtil.Constants;
import com.elvelia.elvelia.models.symblai.results.AgoraIMediaExtensionInterface;
import com.elvelia.elvelia.utils.App;
import com.elvelia.elvelia.utils.CommonUtils;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

public abstract class RtcBaseActivity extends BaseActivity implements EventHandler , AgoraIMediaExtensionInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both handlers are registered before joining, so callbacks caused by the join reach this
        // activity.
        registerRtcEventHandler(this);
        registerObserverHandler(this);
        configVideo();
        joinChannel(App.getSingleton().getAgoraToken());
    }

    private void configVideo() {
        // The resolution comes from Constants.VIDEO_DIMENSIONS at the index stored in config(), at
        // 15 fps, with a bitrate of 1130 (690 + 440) in the Kbps units the Agora encoder uses.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                Constants.VIDEO_DIMENSIONS[
                        config().getVideoDimenIndex()
                        ],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                690 + 440,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
        );
        configuration.mirrorMode = VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_AUTO;
        rtcEngine().setVideoEncoderConfiguration(configuration);
        CommonUtils.showLog("mirrorMode","-->"+configuration.mirrorMode);
    }

    private void joinChannel(String token) {
        // Passing uid 0 lets Agora assign this user's uid, and the empty string leaves the
        // optional info blank.
        rtcEngine().joinChannel(token, config().getChannelName(), "", 0);
    }

    protected SurfaceView prepareRtcVideo(int uid, boolean local, int mirrorMode) {
        CommonUtils.showLog("prepareRtcVideo","---->"+uid);
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        if (local) {
            // The local preview uses fit mode, with uid 0 for the local user and the caller's
            // mirror mode.
            rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_FIT, 0, mirrorMode));
        } else {
            // render mode 3: adaptive
            rtcEngine().setupRemoteVideo(new VideoCanvas(surface, 3, uid, mirrorMode));
        }
        return surface;
    }

    protected void removeRtcVideo(int uid, boolean local) {
        CommonUtils.showLog("removeRtcVideo","---->"+local);
        if (local) {
            rtcEngine().setupLocalVideo(null);
        } else {
            // A canvas with a null view for this uid unbinds that remote user's video. The local
            // side is unbound by passing null directly.
            rtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both handlers are removed first, and then the channel joined in onCreate is left.
        removeRtcEventHandler(this);
        removeObserverHandler(this);
        rtcEngine().leaveChannel();
    }
}
