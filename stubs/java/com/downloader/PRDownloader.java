// Stand-in for the PRDownloader library (not served), written from this app's callers: the app
// only initializes it and never starts a download.
package com.downloader;

import android.content.Context;

public final class PRDownloader {

    private PRDownloader() {
    }

    /**
     * Does nothing here, unlike the library's setup call.
     */
    public static void initialize(Context context) {
    }
}
