/*
 * Maps the videos of one hashtag with Gson: the top level carries success and message strings and
 * a single details object, which names the hashtag and its video count and holds a hashtagVideo
 * array of per-video rows. Each HashtagVideo holds the poster's identity, the media path, text,
 * counters and per-viewer state such as likeStatus and followStatus. Only followStatus has a
 * setter, so it is the one value code can change on a parsed row.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of a hashtag's videos.
 */
public class ModelHashTagsDetails {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A single object here, unlike the list-shaped details of the search reply; it stays null when
     * the key is missing.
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

    public static class Details {

        @SerializedName("hashtag")
        @Expose
        private String hashtag;
        @SerializedName("videoCount")
        @Expose
        private String videoCount;
        /**
         * Null when the key is absent; an empty array yields an empty list.
         */
        @SerializedName("hashtagVideo")
        @Expose
        private List<HashtagVideo> hashtagVideo = null;

        public String getHashtag() {
            return hashtag;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public List<HashtagVideo> getHashtagVideo() {
            return hashtagVideo;
        }

        /**
         * One video under the hashtag; viewVideo is the visibility code "0", "1" or "2".
         */
        public static class HashtagVideo {

            /**
             * Identifier of the video row, kept apart from userId, which identifies the poster.
             */
            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("userId")
            @Expose
            private String userId;
            @SerializedName("username")
            @Expose
            private String username;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("image")
            @Expose
            private String image;
            @SerializedName("videoPath")
            @Expose
            private String videoPath;
            @SerializedName("description")
            @Expose
            private String description;
            /**
             * Both hashtag and hashtagTitle are mapped as separate keys, and neither is derived
             * from the other here.
             */
            @SerializedName("hashtag")
            @Expose
            private String hashtag;
            @SerializedName("hashtagTitle")
            @Expose
            private String hashtagTitle;
            /**
             * Counters such as likeCount, commentCount and followers are strings, so arithmetic
             * needs Integer.parseInt or similar in the caller, which throws on non-numeric text.
             */
            @SerializedName("likeCount")
            @Expose
            private String likeCount;
            /**
             * A JSON boolean, unlike the string flags around it; a missing key leaves it false.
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
            @SerializedName("followStatus")
            @Expose
            private String followStatus;
            @SerializedName("allowComment")
            @Expose
            private String allowComment;
            /**
             * The JSON key uses an underscore, and the field and getter keep that spelling rather
             * than camel case.
             */
            @SerializedName("content_type")
            @Expose
            private String content_type;
            @SerializedName("viewVideo")
            @Expose
            private String viewVideo;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getUsername() {
                return username;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public String getDescription() {
                return description;
            }

            public String getHashtag() {
                return hashtag;
            }

            public String getHashtagTitle() {
                return hashtagTitle;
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

            public void setFollowStatus(String followStatus) {
                this.followStatus = followStatus;
            }

            public String getAllowComment() {
                return allowComment;
            }

            public String getContent_type() {
                return content_type;
            }

            public String getViewVideo() {
                return viewVideo;
            }

        }

    }

}
