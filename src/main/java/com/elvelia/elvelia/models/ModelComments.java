/*
 * Gson builds the comment reply as a header over a list of Detail comments, and each comment has
 * its own list of SubComment replies. The header holds success, message, the total commentCount
 * and a wordAI string. Both nested types keep the shown comment text plus a second copy in
 * realComment or realSubComment, with setters for both. A screen can therefore replace the shown
 * text while keeping the parsed one. The like count, like status and commentStatus also have
 * setters for in-place updates.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson response of the comment endpoints (list, add, reply). Detail and SubComment are passed
 * in Intent extras, hence Serializable; realComment/realSubComment keep the untranslated text.
 */
public class ModelComments {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The total is text and sits on the reply as a whole, not on each Detail.
     */
    @SerializedName("commentCount")
    @Expose
    private String commentCount;
    @SerializedName("wordAI")
    @Expose
    private String wordAI;
    /**
     * Initialised to null and left null when the reply has no details key.
     */
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getWordAI() {
        return wordAI;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * Serializable works only while every field is serializable too. The Strings, primitives and
     * SubComment elements all are, so a new field of a non-serializable type would make writing an
     * instance fail.
     */
    public static class Detail implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("videoId")
        @Expose
        private String videoId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("comment")
        @Expose
        private String comment;
        @SerializedName("comment_type")
        @Expose
        private String commentType;
        @SerializedName("giftImage")
        @Expose
        private String giftImage;
        @SerializedName("likeCount")
        @Expose
        private String likeCount;
        /**
         * time is kept as the reply's text, and no parsing happens here.
         */
        @SerializedName("time")
        @Expose
        private String time;
        /**
         * The second copy of the text. setRealComment keeps the parsed value before setComment
         * overwrites comment, so it can be restored later.
         */
        @SerializedName("realComment")
        @Expose
        private String realComment;
        /**
         * Primitive flags: a missing key parses as false, and the setters change them locally
         * without a new request.
         */
        @SerializedName("likeStatus")
        @Expose
        private boolean likeStatus;
        @SerializedName("commentStatus")
        @Expose
        private boolean commentStatus;
        /**
         * Null, not an empty list, when the comment has no subComment key, so iterate it only
         * after a null check.
         */
        @SerializedName("subComment")
        @Expose
        private List<SubComment> subComment = null;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCommentType() {
            return commentType;
        }

        public String getGiftImage() {
            return giftImage;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getTime() {
            return time;
        }

        public String getRealComment() {
            return realComment;
        }

        public void setRealComment(String realComment) {
            this.realComment = realComment;
        }

        public boolean getLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(boolean likeStatus) {
            this.likeStatus = likeStatus;
        }

        public boolean getCommentStatus() {
            return commentStatus;
        }

        public void setCommentStatus(boolean commentStatus) {
            this.commentStatus = commentStatus;
        }

        public List<SubComment> getSubComment() {
            return subComment;
        }

        /**
         * A reply row with the same pair of text fields as Detail. comment can be read and
         * written, but realSubComment can only be written through this class.
         */
        public static class SubComment implements Serializable {

            @SerializedName("id")
            @Expose
            private String id;
            @SerializedName("userId")
            @Expose
            private String userId;
            @SerializedName("videoId")
            @Expose
            private String videoId;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("image")
            @Expose
            private String image;
            @SerializedName("comment")
            @Expose
            private String comment;
            @SerializedName("realSubComment")
            @Expose
            private String realSubComment;

            public String getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getVideoId() {
                return videoId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getComment() {
                return comment;
            }

            /**
             * Overwrites the shown reply text, so the parsed value is gone unless a copy was first
             * stored with setRealSubComment.
             */
            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setRealSubComment(String realSubComment) {
                this.realSubComment = realSubComment;
            }

        }

    }

}
