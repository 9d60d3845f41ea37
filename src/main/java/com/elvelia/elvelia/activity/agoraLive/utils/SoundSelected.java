/*
 * Lets the sound picker report a chosen effect, its stop, and the playback position to its
 * listener.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

/**
 * Callbacks of the sound effect picker of a live stream.
 */
public interface SoundSelected {
    void onLiveSoundSelected(String path, String soundId, String soundName);

    void onSoundStopped(String path, String soundName);

    void soundProgress(int position);
}
