/*
 * Holder of static live settings; its nested Constants lists portrait video sizes.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

import io.agora.rtc2.video.VideoEncoderConfiguration.VideoDimensions;

/**
 * Global settings of the live screens.
 */
public class Global {
    /**
     * Sizes run from largest to smallest, each with its height greater than its width, starting
     * with 720x1280.
     */
    public static class Constants {
        /** Portrait video sizes of a streamer's camera; a broadcast starts with the first. */
        public static final VideoDimensions[] RESOLUTIONS_VIRTUAL_IMAGE = {
                new VideoDimensions(720, 1280),
                new VideoDimensions(540, 960),
                new VideoDimensions(360, 640)
        };
    }
}
