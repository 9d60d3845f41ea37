/*
 * Carries only the success string of that reply; a missing key leaves it null, so check before
 * comparing.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the live statistics update.
 */
public class ModelUserLiveResponse {

    @SerializedName("success")
    @Expose
    private String success;

    public String getSuccess() {
        return success;
    }

}
