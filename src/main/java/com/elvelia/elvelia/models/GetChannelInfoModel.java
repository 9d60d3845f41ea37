/*
 * Models the channel posts reply for Gson. The outer class has no fields; only the nested Detail
 * is filled, one post with its id, owner, media path, comment setting and content type.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of getChannelVideo; only its Detail rows are read.
 */
public class GetChannelInfoModel {

    public static class Detail {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("videoPath")
        @Expose
        private String videoPath;
        @SerializedName("allowComment")
        @Expose
        private String allowComment;
        /**
         * The underscore name mirrors the JSON key, hence the getContent_type getter; it has the
         * same shape as CategoryInfoModel's CategoryVideo but is a separate type.
         */
        @SerializedName("content_type")
        @Expose
        private String content_type;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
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
