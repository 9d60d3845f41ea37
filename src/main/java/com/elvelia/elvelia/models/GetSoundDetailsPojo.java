/*
 * Maps the soundVideos reply into three levels. The outer object carries success and message text,
 * Details carries the sound's title and a list, and each SoundVideo is one post with its author,
 * media path and counters. Gson fills every level from the keys named in @SerializedName. None of
 * the classes has a setter, so the parsed tree cannot be changed through this code after parsing.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of soundVideos: the sound and the posts made with it.
 */
public class GetSoundDetailsPojo {

    /**
     * Plain strings that stay null when the reply leaves them out.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no details object, so check getDetails() before calling
     * getSoundVideo() on it.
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

        @SerializedName("soundTitle")
        @Expose
        private String soundTitle;
        /**
         * Starts as null and stays null when soundVideo is missing, so an empty result can arrive
         * as null rather than as an empty list.
         */
        @SerializedName("soundVideo")
        @Expose
        private List<SoundVideo> soundVideo = null;

        public String getSoundTitle() {
            return soundTitle;
        }

        public List<SoundVideo> getSoundVideo() {
            return soundVideo;
        }

        /**
         * One post made with the sound, carrying the fields the reply sends for each entry.
         */
        public static class SoundVideo {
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
            /**
             * Stored exactly as received; no path or URL handling happens here.
             */
            @SerializedName("videoPath")
            @Expose
            private String videoPath;
            @SerializedName("description")
            @Expose
            private String description;
            /**
             * Counts arrive as text, for example "12", so parse them with Integer.parseInt before
             * any arithmetic; that call throws on non-numeric or null text.
             */
            @SerializedName("likeCount")
            @Expose
            private String likeCount;
            /**
             * A primitive boolean, so a missing likeStatus key parses as false, while the String
             * fields around it parse as null.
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
             * The field and its getter keep the JSON key's underscore spelling, which is why the
             * accessor is getContent_type.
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

            public String getName() {
                return name;
            }

            public String getUsername() {
                return username;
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

            public String getAllowComment() {
                return allowComment;
            }

            public String getContent_type() {
                return content_type;
            }
        }
    }
}
