/*
 * Holds the error flag and message of a comment report reply. Both stay strings, so callers
 * compare error as text and get null for a missing key.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the comment report endpoints; error is a string flag.
 */
public class ReportCommentModel {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

}
