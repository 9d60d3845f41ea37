/*
 * One class serves both the reasons list and the report result. data carries the reasons when
 * present and stays null otherwise, while error and message describe the outcome.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the report reasons and report endpoints; error is a string flag.
 */
public class ReportStremerModel {

    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<Detail> data = null;

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Detail> getData() {
        return data;
    }

    /**
     * One reason row with an id string and its display text; either may be null.
     */
    public static class Detail {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("reason")
        @Expose
        private String reason;

        public String getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

    }

}
