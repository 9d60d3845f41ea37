/*
 * Groups three result row types under Details: categories, live streamers and videos. The outer
 * class and Details have no fields, so Gson only creates the nested row classes. The live and
 * video rows expose setters for likeStatus and followStatus, and these are the only fields that
 * can change after parsing. All counts stay strings.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response of the search; only the row types nested in Details are read.
 */
public class SearchAllPojo {

    /**
     * Declares no fields and acts only as a namespace, so each nested row type is parsed on its
     * own.
     */
    public static class Details {

        /**
         * A category row with id, title and image, all strings and null for any key the reply
         * leaves out.
         */
        public static class CategoryList {

            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("title")
            @Expose
            private String title;
            @SerializedName("image")
            @Expose
            private String image;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

        }

        /**
         * A live streamer found by search; it carries both the stream session data and the
         * broadcaster's profile figures.
         */
        public static class SearchLiveStreamUsersModel {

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
             * channelName, token and rtmToken are three separate strings taken straight from the
             * reply; nothing here checks or refreshes them.
             */
            @SerializedName("channelName")
            @Expose
            private String channelName;
            @SerializedName("token")
            @Expose
            private String token;
            @SerializedName("rtmToken")
            @Expose
            private String rtmToken;
            /**
             * title and hashtag describe the stream; created is a raw string in whatever format
             * the reply uses.
             */
            @SerializedName("title")
            @Expose
            private String title;
            @SerializedName("hashtag")
            @Expose
            private String hashtag;
            @SerializedName("created")
            @Expose
            private String created;
            /**
             * viewersCount, likeCount and followerCount are numeric text with no setters. A
             * display that adds one after a like, say 41 to 42, must parse the text and keep the
             * new number itself.
             */
            @SerializedName("viewersCount")
            @Expose
            private String viewersCount;
            @SerializedName("likeCount")
            @Expose
            private String likeCount;
            /**
             * A boxed Boolean, unlike the primitive in VideoList. A missing key leaves it null, so
             * unboxing it in an if throws NullPointerException; test for null or compare with
             * Boolean.TRUE.
             */
            @SerializedName("likeStatus")
            @Expose
            private Boolean likeStatus;
            @SerializedName("followerCount")
            @Expose
            private String followerCount;
            /**
             * followStatus is text, not a flag, and has a setter, so the caller decides which
             * string marks following.
             */
            @SerializedName("followStatus")
            @Expose
            private String followStatus;
            @SerializedName("purchasedCoin")
            @Expose
            private String purchasedCoin;
            /**
             * userLeval and startCount keep the key spelling of the reply; SerializedName must
             * match it exactly even if the field is renamed.
             */
            @SerializedName("userLeval")
            @Expose
            private String userLeval;
            @SerializedName("startCount")
            @Expose
            private String startCount;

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

            public String getChannelName() {
                return channelName;
            }

            public String getToken() {
                return token;
            }

            public String getRtmToken() {
                return rtmToken;
            }

            public String getTitle() {
                return title;
            }

            public String getHashtag() {
                return hashtag;
            }

            public String getCreated() {
                return created;
            }

            public String getViewersCount() {
                return viewersCount;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public Boolean getLikeStatus() {
                return likeStatus;
            }

            /**
             * Replaces the like state in memory only; nothing here sends it to the server, and
             * null is accepted.
             */
            public void setLikeStatus(Boolean likeStatus) {
                this.likeStatus = likeStatus;
            }

            public String getFollowerCount() {
                return followerCount;
            }

            public String getFollowStatus() {
                return followStatus;
            }

            /**
             * Stores whatever string is given, with no check against the values the server uses.
             */
            public void setFollowStatus(String followStatus) {
                this.followStatus = followStatus;
            }

            public String getPurchasedCoin() {
                return purchasedCoin;
            }

            public String getUserLeval() {
                return userLeval;
            }

            public String getStartCount() {
                return startCount;
            }

        }

        /**
         * A video found by search, with the uploader profile, media path, caption, sound,
         * permissions and engagement, and setters only for like and follow state.
         */
        public static class VideoList {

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
             * videoPath is the raw path or URL string; resolving it against a base is left to the
             * caller.
             */
            @SerializedName("videoPath")
            @Expose
            private String videoPath;
            @SerializedName("description")
            @Expose
            private String description;
            /**
             * hashTag and hashtagTitle are distinct keys that differ in case; SerializedName keeps
             * them apart, so don't merge the two fields.
             */
            @SerializedName("hashTag")
            @Expose
            private String hashTag;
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
             * content_type, allowComment and allowDownloads arrive as strings, so permission
             * checks compare text rather than test booleans.
             */
            @SerializedName("content_type")
            @Expose
            private String content_type;
            @SerializedName("allowComment")
            @Expose
            private String allowComment;
            @SerializedName("allowDownloads")
            @Expose
            private String allowDownloads;
            @SerializedName("likeCount")
            @Expose
            private String likeCount;
            /**
             * A primitive boolean, so a missing likeStatus key reads as false and is never null,
             * unlike the boxed field of the live row.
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
            /**
             * viewVideo is numeric text like the other counts.
             */
            @SerializedName("viewVideo")
            @Expose
            private String viewVideo;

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

            public String getHashTag() {
                return hashTag;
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

            public String getContent_type() {
                return content_type;
            }

            public String getAllowComment() {
                return allowComment;
            }

            public String getAllowDownloads() {
                return allowDownloads;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public boolean getLikeStatus() {
                return likeStatus;
            }

            /**
             * Changes only this row in memory; likeCount is not adjusted along with it.
             */
            public void setLikeStatus(boolean likeStatus) {
                this.likeStatus = likeStatus;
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

            /**
             * Stores any string, null included, with no check.
             */
            public void setFollowStatus(String followStatus) {
                this.followStatus = followStatus;
            }

            public String getViewVideo() {
                return viewVideo;
            }

        }

    }

}
