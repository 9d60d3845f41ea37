/*
 * Maps the friends list reply with Gson into success and message strings plus a details array of
 * ModelFollowers.Detail rows, so that class's field mappings decide how each row here is read.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the friends list endpoint: follow rows of the accounts that follow back.
 */
public class ModelFriendsList {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private List<ModelFollowers.Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public List<ModelFollowers.Detail> getDetails() {
        return details;
    }
}
