package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of cash_history: error false with the requests in data, else a message.
 */
public class CashoutHistoryModel {
    /**
     * A primitive boolean, so a reply without "error" reads as false, which is the success case.
     */
    @SerializedName("error")
    @Expose
    private boolean error;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private List<CashoutHistorySubModel> data;

    public boolean getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<CashoutHistorySubModel> getData() {
        return data;
    }

    /**
     * One cash-out request; paid is "1" once paid, "0" while pending.
     */
    public static class CashoutHistorySubModel {
        /**
         * The beads amount is text, not a number, so it must be parsed before any arithmetic.
         */
        @SerializedName("beads")
        @Expose
        private String beads;
        @SerializedName("createdAt")
        @Expose
        private String createdAt;
        @SerializedName("updatedAt")
        @Expose
        private String updatedAt;
        @SerializedName("paid")
        @Expose
        private String paid;

        public String getBeads() {
            return beads;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getPaid() {
            return paid;
        }
    }
}
