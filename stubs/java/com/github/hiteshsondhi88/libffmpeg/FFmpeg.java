// Stand-in for the FFmpegAndroid library (not served), written from this app's callers: no native
// binary is loaded; loadBinary reports success.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class FFmpeg {

    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Runs at once on the calling thread, not in the background as the library's loading does.
        handler.onSuccess();
    }
}
