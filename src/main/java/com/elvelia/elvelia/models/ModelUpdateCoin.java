/*
 * Holds three string fields filled by Gson; callers parse coin themselves and compare success as
 * text.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of updateCoins (a withdrawal of received coins): coin is the balance left.
 */
public class ModelUpdateCoin {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A key missing from the reply leaves its field null.
     */
    @SerializedName("coin")
    @Expose
    private String coin;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCoin() {
        return coin;
    }
}
