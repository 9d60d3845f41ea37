/*
 * One field, filled from the record's userId key; a record without that key leaves it null.
 */
package com.elvelia.elvelia.activity.agoraLive.models;

/**
 * Firebase entry of a user banned from a live; read with snapshot.getValue, which needs the
 * no-arg constructor and the setter.
 */
public class ModelGetBan {
    private String userId;

    public ModelGetBan() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
