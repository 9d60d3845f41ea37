/*
 * Holds a single string field, read and written through the getUserId and setUserId accessors.
 */
package com.elvelia.elvelia.activity.agoraLive.firebase.models;

public class ModelLikes {
    private String username;

    public String getUserId() {
        return username;
    }

    public void setUserId(String username) {
        this.username = username;
    }
}
