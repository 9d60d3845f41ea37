/*
 * The channel name is null until setChannelName runs, and the video size index has no setter, so
 * it always stays 2.
 */
package com.elvelia.elvelia.activity.agoraLive.rtc;

/**
 * Settings of the live video engine (App.engineConfig()): the channel to join and the index of
 * the video size in Constants.VIDEO_DIMENSIONS.
 */
public class EngineConfig {
    private String mChannelName;
    // 640x360 in Constants.VIDEO_DIMENSIONS
    private int mVideoDimenIndex = 2;

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;
    }

    public int getVideoDimenIndex() {
        return mVideoDimenIndex;
    }
}
