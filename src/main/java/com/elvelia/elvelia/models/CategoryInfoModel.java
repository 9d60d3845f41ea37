/*
 * Models the category posts reply for Gson as nested types. Only the innermost CategoryVideo holds
 * fields: one post with its owner, media path, comment setting and content type. The two outer
 * classes only give it a name.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of categoryVideos; only the CategoryVideo rows are read.
 */
public class CategoryInfoModel {

    public static class Details {

        public static class CategoryVideo {
            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("userId")
            @Expose
            private String userId;
            @SerializedName("videoPath")
            @Expose
            private String videoPath;
            /**
             * Kept as text, not as a boolean, so it is checked as a string.
             */
            @SerializedName("allowComment")
            @Expose
            private String allowComment;
            /**
             * The underscore name matches the JSON key, hence the getter getContent_type.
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
}
