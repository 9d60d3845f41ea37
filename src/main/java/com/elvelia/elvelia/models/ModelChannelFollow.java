/*
 * Two strings parsed from the follow or unfollow reply. Both are null when missing, so compare
 * success with the constant on the left.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of following or unfollowing a channel.
 */
public class ModelChannelFollow {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

}
