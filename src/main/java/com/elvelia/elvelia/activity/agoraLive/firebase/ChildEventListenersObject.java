/*
 * Static fields outlive any activity, so whatever the live screen stores here stays until a setter
 * replaces it or the process ends. Each getter returns null until its setter has run. A setter
 * replaces the old value without detaching or releasing it, so an old listener has to be detached
 * before a new one is stored.
 */
package com.elvelia.elvelia.activity.agoraLive.firebase;

import com.google.firebase.database.ChildEventListener;

import io.agora.rtc2.RtcEngine;
import io.agora.rtm.RtmClient;

/**
 * Keeps the running live screen's Firebase listeners, RTC engine and RTM client, so the exit
 * services can detach and leave after the screen is gone.
 */
public class ChildEventListenersObject {
    /**
     * There is one slot each for the viewers, gifts, likes, ban and mute listeners, so only one
     * live screen's set fits at a time.
     */
    private static ChildEventListener viewerChildListsner;
    private static ChildEventListener giftChildListsner;
    private static ChildEventListener likesChildListsner;
    private static ChildEventListener liveBanEventListener;
    private static ChildEventListener muteMessagesListener;
    private static RtcEngine rtcEngine;
    private static RtmClient rtmClient;

    public static ChildEventListener getViewerChildListsner() {
        return viewerChildListsner;
    }

    public static void setViewerChildListsner(ChildEventListener listener) {
        viewerChildListsner = listener;
    }

    public static ChildEventListener getGiftChildListsner() {
        return giftChildListsner;
    }

    public static void setGiftChildListsner(ChildEventListener listener) {
        giftChildListsner = listener;
    }

    public static ChildEventListener getLikesChildListsner() {
        return likesChildListsner;
    }

    public static void setLikesChildListsner(ChildEventListener listener) {
        likesChildListsner = listener;
    }

    public static ChildEventListener getLiveBanEventListener() {
        return liveBanEventListener;
    }

    public static void setLiveBanEventListener(ChildEventListener listener) {
        liveBanEventListener = listener;
    }

    public static ChildEventListener getMuteMessagesListener() {
        return muteMessagesListener;
    }

    public static void setMuteMessagesListener(ChildEventListener listener) {
        muteMessagesListener = listener;
    }

    public static RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Holding the engine here keeps it reachable after the activity is gone, until it is replaced
     * or set to null.
     */
    public static void setRtcEngine(RtcEngine engine) {
        rtcEngine = engine;
    }

    public static RtmClient getRtmClient() {
        return rtmClient;
    }

    public static void setRtmClient(RtmClient client) {
        rtmClient = client;
    }
}
