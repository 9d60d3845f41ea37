/*
 * Reuses ModelSearchFriend.Detail for each matched account, so contact matches and search results
 * share one row type. message is parsed but has no getter here. details stays null when absent.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the find contacts endpoint: the accounts whose phone is one of the numbers sent.
 */
public class ModelFindContacts {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private List<ModelSearchFriend.Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public List<ModelSearchFriend.Detail> getDetails() {
        return details;
    }
}
