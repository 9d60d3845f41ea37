/*
 * Holds the two fields of a purchase reply, a success flag kept as text and a message, with no
 * setters.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the coin purchase endpoints: success "1" and a message.
 */
public class GetCoinModel {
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
