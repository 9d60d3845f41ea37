// Stand-in for the Agora RTC SDK (not served): the engine's event handler and its stats classes.
package io.agora.rtc2;

/**
 * Subclassed by the app and given to RtcEngine.create through RtcEngineConfig.mEventHandler.
 * The stand-in engine calls onJoinChannelSuccess and onLeaveChannel; the other callbacks are
 * there for the app's handler to override.
 */
public abstract class IRtcEngineEventHandler {

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onLastmileQuality(int quality) {
    }

    /** Call statistics. */
    public static class RtcStats {
        public int lastmileDelay;
        public int txVideoKBitRate;
        public int rxVideoKBitRate;
        public int txAudioKBitRate;
        public int rxAudioKBitRate;
        public double cpuAppUsage;
        public int txPacketLossRate;
        public int rxPacketLossRate;
    }

    /** Statistics of the local video stream. */
    public static class LocalVideoStats {
        public int sentFrameRate;
    }

    /** Statistics of a remote user's video stream. */
    public static class RemoteVideoStats {
        public int uid;
        public int width;
        public int height;
        public int rendererOutputFrameRate;
        public int delay;
    }

    /** Statistics of a remote user's audio stream. */
    public static class RemoteAudioStats {
        public int uid;
        public int quality;
        public int networkTransportDelay;
        public int jitterBufferDelay;
        public int audioLossRate;
        public int receivedSampleRate;
    }

    /** Volume of one speaker. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    /** Result of a last-mile network probe (only passed through by the app). */
    public static class LastmileProbeResult {
    }
}
