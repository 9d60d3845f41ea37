/*
 * Maps an inbox reply with Gson into success and message strings and a list of Detail rows, one
 * per conversation. One class serves every endpoint named in its comment, so a change to a key
 * name here changes how all of those replies are parsed.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the inbox endpoints (inbox, deleteChat, singleMessageDelete): the conversations, newest first.
 */
public class ModelInbox {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply omits details; an empty array gives an empty list.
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

    /** One conversation of the inbox: the other user and the last message. */
    public static class Detail {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * The time is kept as the server's string and is not parsed here, so any formatting or
         * sorting on it happens in the caller.
         */
        @SerializedName("time")
        @Expose
        private String time;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }
    }

}
