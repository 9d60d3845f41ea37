/*
 * Declares only the nested Detail row that Gson fills for a liked video: a row id, a video id, the
 * userId and ownerId accounts, the media path, the comment flag and the content type, all as
 * strings. The outer class has no fields of its own, so it serves as a namespace for Detail.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the videos this user liked.
 */
public class ModelLikedVideos {

    public static class Detail {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("videoId")
        @Expose
        private String videoId;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("ownerId")
        @Expose
        private String ownerId;
        @SerializedName("videoPath")
        @Expose
        private String videoPath;
        @SerializedName("allowComment")
        @Expose
        private String allowComment;
        /**
         * Keeps the JSON key's underscore in both the field and the getter name.
         */
        @SerializedName("content_type")
        @Expose
        private String content_type;

        public String getId() {
            return id;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getUserId() {
            return userId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getAllowComment() {
            return allowComment;
        }

        public String getContent_type() {
            return content_type;
        }

    }

}
