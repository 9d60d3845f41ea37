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
        @SerializedName("content_type")
        @Expose
        private String content_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getAllowComment() {
            return allowComment;
        }

        public void setAllowComment(String allowComment) {
            this.allowComment = allowComment;
        }

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String content_type) {
            this.content_type = content_type;
        }

    }

}
