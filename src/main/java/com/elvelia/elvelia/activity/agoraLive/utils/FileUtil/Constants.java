/*
 * Shared static Agora video settings: a table of landscape video sizes ordered from smallest to
 * largest, and one set of beauty options.
 */
package com.elvelia.elvelia.activity.agoraLive.utils.FileUtil;

import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.VideoEncoderConfiguration.VideoDimensions;

/**
 * Live video settings: the video sizes a stream can use (EngineConfig.getVideoDimenIndex() picks
 * one) and the beauty filter's starting levels.
 */
public class Constants {
    /**
     * Index 0 is 320x240 and index 5 is 1280x720; indexes 2 and 3 share a width of 640.
     */
    public static final VideoDimensions[] VIDEO_DIMENSIONS = {
            new VideoDimensions(320, 240),
            new VideoDimensions(480, 360),
            new VideoDimensions(640, 360),
            new VideoDimensions(640, 480),
            new VideoDimensions(960, 540),
            new VideoDimensions(1280, 720)
    };

    /** Normal contrast (1), lightening 0.7, smoothness 0.5, redness 0.1, no sharpening. */
    public static final BeautyOptions DEFAULT_BEAUTY_OPTIONS = new BeautyOptions(1, 0.7f, 0.5f, 0.1f, 0.0f);
}
