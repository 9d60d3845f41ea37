/*
 * A plain interface with no default methods, so an implementing class must write all six, even as
 * empty bodies.
 */
package com.elvelia.elvelia.activity.agoraLive.rtc;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * Further RTC engine events a live screen can take: join, remote video state, audio route and
 * volume, and channel media relay.
 */
public interface RtcEventHandler {
    void onRtcJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRtcRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onRtcAudioRouteChanged(int routing);

    void onRtcAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onRtcChannelMediaRelayStateChanged(int state, int code);

    void onRtcChannelMediaRelayEvent(int code);
}
