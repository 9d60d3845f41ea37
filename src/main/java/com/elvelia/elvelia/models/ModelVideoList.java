/*
 * Has no fields of its own, so Gson only fills Detail rows. Each row keeps counts as strings and
 * mixes a boolean likeStatus with a string followStatus, so callers test the two in different
 * ways.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the home video list; only its Detail rows are read.
 */
public class ModelVideoList {

    /**
     * One feed entry with the uploader, caption, hashtag, sound and engagement figures; it has no
     * setters.
     */
    public static class Detail {

        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("hashtagTitle")
        @Expose
        private String hashtagTitle;
        @SerializedName("soundId")
        @Expose
        private String soundId;
        @SerializedName("soundTitle")
        @Expose
        private String soundTitle;
        /**
         * likeCount, commentCount and followers arrive as strings, so parse them before any
         * arithmetic and expect null when a key is absent.
         */
        @SerializedName("likeCount")
        @Expose
        private String likeCount;
        /**
         * This is a primitive, so a missing likeStatus key reads as false rather than null.
         */
        @SerializedName("likeStatus")
        @Expose
        private boolean likeStatus;
        @SerializedName("commentCount")
        @Expose
        private String commentCount;
        @SerializedName("followers")
        @Expose
        private String followers;
        /**
         * Unlike likeStatus this is a string, so compare its text instead of testing a boolean.
         */
        @SerializedName("followStatus")
        @Expose
        private String followStatus;

        public String getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getHashtagTitle() {
            return hashtagTitle;
        }

        public String getSoundId() {
            return soundId;
        }

        public String getSoundTitle() {
            return soundTitle;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public boolean getLikeStatus() {
            return likeStatus;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getFollowers() {
            return followers;
        }

        public String getFollowStatus() {
            return followStatus;
        }

    }

}
