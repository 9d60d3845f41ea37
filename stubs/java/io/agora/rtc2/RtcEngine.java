// Stand-in for the Agora RTC SDK (not served): RtcEngine, a plain engine without media.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

/**
 * The native engine cannot load on the JVM, so this one keeps the settings it is given and
 * answers joinChannel, leaveChannel and setClientRole through the event handler of its
 * RtcEngineConfig (posted to the main looper). No audio or video flows and no remote user ever
 * joins. Methods return 0 for success and a negative error code otherwise, as the SDK does.
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int CLIENT_ROLE_BROADCASTER = 1;
    private static final int CLIENT_ROLE_AUDIENCE = 2;
    /** Uids handed out when joinChannel is given 0. */
    private static int nextUid = 10001;

    private final IRtcEngineEventHandler handler;
    private final IMediaExtensionObserver extensionObserver;
    private final EffectManager effectManager = new EffectManager();

    private String channel;
    private int uid;
    private int clientRole = CLIENT_ROLE_AUDIENCE;
    private VideoEncoderConfiguration videoEncoderConfiguration;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean frontCamera = true;
    private boolean torchOn;
    private boolean faceFocus;
    private boolean beautyEnabled;
    private BeautyOptions beautyOptions;
    private int localMirrorMode;
    private int playbackSignalVolume = 100;
    private boolean inEarMonitoring;
    private int inEarMonitoringVolume = 100;
    private int audioMixingPosition;
    private final java.util.Map<String, String> extensionProperties = new java.util.HashMap<>();

    private RtcEngine(RtcEngineConfig config) {
        handler = config.mEventHandler;
        extensionObserver = config.mExtensionObserver;
    }

    public static RtcEngine create(RtcEngineConfig config) throws Exception {
        if (config == null || config.mContext == null || config.mAppId == null || config.mAppId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngineConfig needs a context and an app id");
        }
        return new RtcEngine(config);
    }

    /** A plain view to render video into (nothing is drawn on it here). */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        // A uid of 0 takes the next value of a static counter that starts at 10001, so ids are
        // unique only within this process, whereas the SDK has its server assign the uid. The
        // token is never checked here, while the SDK rejects an invalid one.
        uid = optionalUid != 0 ? optionalUid : nextUid++;
        final String joined = channel;
        final int joinedUid = uid;
        post(() -> handler.onJoinChannelSuccess(joined, joinedUid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            uid = 0;
            // The stats handed to onLeaveChannel are all zeros, whereas the SDK fills them with
            // the figures of the call just left.
            post(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    public int setClientRole(int role) {
        if (role != CLIENT_ROLE_BROADCASTER && role != CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        clientRole = role;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoEncoderConfiguration = configuration;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        torchOn = false;
        return 0;
    }

    /** The stand-in has no camera hardware: torch, focus and exposure control are unsupported. */
    public boolean isCameraTorchSupported() {
        return false;
    }

    public boolean isCameraFocusSupported() {
        return false;
    }

    public boolean isCameraExposurePositionSupported() {
        return false;
    }

    public boolean isCameraAutoFocusFaceModeSupported() {
        return false;
    }

    public int setCameraTorchOn(boolean isOn) {
        torchOn = isOn;
        return 0;
    }

    /**
     * The point is ignored and 0 is returned; the SDK moves the camera focus to that point on
     * devices that support it.
     */
    public int setCameraFocusPositionInPreview(float positionX, float positionY) {
        return 0;
    }

    /**
     * The point is ignored here, unlike the SDK, which meters exposure at that spot of the
     * preview.
     */
    public int setCameraExposurePosition(float positionXinView, float positionYinView) {
        return 0;
    }

    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        faceFocus = enabled;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return 0;
    }

    public int setLocalVideoMirrorMode(int mode) {
        localMirrorMode = mode;
        return 0;
    }

    public int setExtensionProperty(String provider, String extension, String key, String value) {
        extensionProperties.put(provider + "/" + extension + "/" + key, value);
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        playbackSignalVolume = volume;
        return 0;
    }

    public int enableInEarMonitoring(boolean enabled) {
        inEarMonitoring = enabled;
        return 0;
    }

    public int setInEarMonitoringVolume(int volume) {
        inEarMonitoringVolume = volume;
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        audioMixingPosition = pos;
        return 0;
    }

    public IAudioEffectManager getAudioEffectManager() {
        return effectManager;
    }

    private void post(Runnable runnable) {
        if (handler != null) {
            // Handler callbacks run on the main looper here, while the SDK calls its event handler
            // on a thread of its own, so code that depends on which thread it is called on behaves
            // differently.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** Keeps the effects volume and the preloaded/playing effect ids; plays no sound. */
    private static class EffectManager implements IAudioEffectManager {
        private double effectsVolume = 100;
        private final java.util.Set<Integer> preloaded = new java.util.HashSet<>();
        private final java.util.Set<Integer> playing = new java.util.HashSet<>();

        @Override
        public double getEffectsVolume() {
            return effectsVolume;
        }

        @Override
        public int setEffectsVolume(double volume) {
            effectsVolume = volume;
            return 0;
        }

        @Override
        public int preloadEffect(int soundId, String filePath) {
            preloaded.add(soundId);
            return 0;
        }

        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain,
                              boolean publish) {
            playing.add(soundId);
            return 0;
        }

        @Override
        public int stopAllEffects() {
            playing.clear();
            return 0;
        }
    }
}
