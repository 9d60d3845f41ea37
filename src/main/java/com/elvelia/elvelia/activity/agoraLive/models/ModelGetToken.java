/*
 * Gson fills the private fields by reflection from the keys in @SerializedName, so no setters are
 * needed. Every field missing from the reply stays null, details included. success is a String, so
 * a success check compares text. @Expose matters only to a Gson built with
 * excludeFieldsWithoutExposeAnnotation, which leaves unannotated fields null.
 */
package com.elvelia.elvelia.activity.agoraLive.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of setAgoraChannel: the Agora tokens and the live's details.
 */
public class ModelGetToken {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("wordAI")
    @Expose
    private String wordAI;
    @SerializedName("details")
    @Expose
    private Details details;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getWordAI() {
        return wordAI;
    }

    /**
     * Null when the reply has no details object; reading tokens or channelName through it then
     * throws NullPointerException.
     */
    public Details getDetails() {
        return details;
    }

    public static class Details {

        @SerializedName("mainId")
        @Expose
        private String mainId;
        @SerializedName("channelName")
        @Expose
        private String channelName;
        /**
         * The key must match the reply's spelling "toke"; the field name can change freely, but
         * the annotation value cannot.
         */
        @SerializedName("toke")
        @Expose
        private String toke;
        @SerializedName("rtmToken")
        @Expose
        private String rtmToken;
        @SerializedName("userLeval")
        @Expose
        private String userLeval;
        @SerializedName("starCount")
        @Expose
        private String starCount;
        @SerializedName("followerCount")
        @Expose
        private String followerCount;
        @SerializedName("coin")
        @Expose
        private String coin;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("hashtag")
        @Expose
        private String hashtag;

        public String getMainId() {
            return mainId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getToke() {
            return toke;
        }

        public String getRtmToken() {
            return rtmToken;
        }

        public String getUserLeval() {
            return userLeval;
        }

        public String getStarCount() {
            return starCount;
        }

        public String getFollowerCount() {
            return followerCount;
        }

        public String getCoin() {
            return coin;
        }

        public String getTitle() {
            return title;
        }

        public String getHashtag() {
            return hashtag;
        }
    }
}
