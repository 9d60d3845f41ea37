/*
 * Callback interface through which an implementer receives one boolean online flag.
 */
package com.elvelia.elvelia.activity.agoraLive.firebase;

public interface firebaseOnlineStatus {
    void isOnline(boolean isOnline);
}
