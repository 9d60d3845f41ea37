/*
 * Wraps seven notification settings, one per category, under details, next to the reply status.
 * Gson fills them by key, so each getter returns exactly the text received, or null if that key is
 * missing.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the push notification settings; each setting is a string flag.
 */
public class PushNotificationSettingsPojo {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply leaves out details, so check it before reading any setting.
     */
    @SerializedName("details")
    @Expose
    private Details details;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Details getDetails() {
        return details;
    }

    /**
     * Has no setters, so the flags cannot be changed through this object.
     */
    public static class Details {

        /**
         * The SerializedName keys must match the reply exactly. likeNotifaction,
         * streamnotification and adminnotification keep their spelling and casing even though the
         * others use camelCase.
         */
        @SerializedName("likeNotifaction")
        @Expose
        private String likeNotifaction;
        @SerializedName("commentNotification")
        @Expose
        private String commentNotification;
        @SerializedName("followersNotification")
        @Expose
        private String followersNotification;
        @SerializedName("messageNotification")
        @Expose
        private String messageNotification;
        @SerializedName("videoNotification")
        @Expose
        private String videoNotification;
        @SerializedName("streamnotification")
        @Expose
        private String streamnotification;
        @SerializedName("adminnotification")
        @Expose
        private String adminnotification;

        public String getLikeNotifaction() {
            return likeNotifaction;
        }

        public String getCommentNotification() {
            return commentNotification;
        }

        public String getFollowersNotification() {
            return followersNotification;
        }

        public String getMessageNotification() {
            return messageNotification;
        }

        public String getVideoNotification() {
            return videoNotification;
        }

        public String getStreamnotification() {
            return streamnotification;
        }

        public String getAdminnotification() {
            return adminnotification;
        }

    }

}
