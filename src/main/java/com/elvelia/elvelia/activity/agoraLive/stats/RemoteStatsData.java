/*
 * Holds one remote user's latest video size, frame rate and video delay, and audio delay, jitter,
 * loss and quality, on top of the send and receive quality strings it inherits from StatsData;
 * each figure is written by its own setter and kept until the next write.
 */
package com.elvelia.elvelia.activity.agoraLive.stats;

/**
 * Stats of one remote stream, filled from Agora's remote video and audio stats callbacks.
 */
public class RemoteStatsData extends StatsData {
    private int width;
    private int height;
    private int framerate;
    private int videoDelay;
    private int audioNetDelay;
    private int audioNetJitter;
    private int audioLoss;
    /**
     * Audio quality is kept as a display string, not as a numeric rating.
     */
    private String audioQuality;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setVideoDelay(int videoDelay) {
        this.videoDelay = videoDelay;
    }

    public void setAudioNetDelay(int audioNetDelay) {
        this.audioNetDelay = audioNetDelay;
    }

    public void setAudioNetJitter(int audioNetJitter) {
        this.audioNetJitter = audioNetJitter;
    }

    public void setAudioLoss(int audioLoss) {
        this.audioLoss = audioLoss;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }
}
