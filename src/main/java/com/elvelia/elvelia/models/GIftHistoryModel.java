/*
 * Maps the gift history reply into a success flag, a message and Detail rows, each holding a name,
 * a title, a coin amount and a created timestamp, all as text.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of giftHistory: the gifts of one type the user received.
 */
public class GIftHistoryModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The explicit null equals Java's default; Gson overwrites it only when "details" is present,
     * so the getter may still return null.
     */
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public static class Detail {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Text, not a number, so it must be parsed before summing.
         */
        @SerializedName("coin")
        @Expose
        private String coin;
        @SerializedName("created")
        @Expose
        private String created;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getCoin() {
            return coin;
        }

        public String getCreated() {
            return created;
        }
    }
}
