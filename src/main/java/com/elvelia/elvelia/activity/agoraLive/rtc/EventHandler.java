package com.elvelia.elvelia.activity.agoraLive.rtc;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * Callbacks a screen implements to receive RTC engine events forwarded by the engine handler.
 */
public interface EventHandler {
    // receive if remote first frame decoded
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    // receive if local join channel success
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    // receive if remote user join channel
    void onUserJoined(int uid, int elapsed);

    // receive if remote user leaves channel
    void onUserOffline(int uid, int reason);

    // receive from local
    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    // receive from local
    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    // receive from local
    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    // receive from local
    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    /**
     * receive stats for a remote user's video stream
     */
    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    /**
     * receive stats for a remote user's audio stream
     */
    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);

    // receive if remote user's video state changes
    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    // receive if remote user's audio state changes
    void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed);

    /**
     * receive the result of the last-mile network probe
     */
    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    /**
     * receive the last-mile network quality rating
     */
    void onLastmileQuality(int quality);
}
