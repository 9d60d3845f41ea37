// Stand-in for the FFmpegAndroid library's load callback (not served), written from this app's
// callers, which override onSuccess/onFailure.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFailure() {
    }
}
