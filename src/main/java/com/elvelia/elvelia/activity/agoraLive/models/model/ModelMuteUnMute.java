/*
 * A plain holder: a new instance has userId null and val false until its setters run.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

/**
 * Mute state of one user in a live: val false means muted.
 */
public class ModelMuteUnMute {
    private String userId;
    private boolean val;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean getVal() {
        return val;
    }

    public void setVal(boolean val) {
        this.val = val;
    }
}
