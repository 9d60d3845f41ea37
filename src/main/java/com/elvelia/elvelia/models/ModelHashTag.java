/*
 * Maps the hashtag search reply with Gson into a success string and a list of Detail rows, one per
 * hashtag, with its id, text, video count and creation value all kept as strings exactly as sent.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response of the hashtag search.
 */
public class ModelHashTag {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Stays null when the reply has no details key, so callers must check before iterating; an
     * empty JSON array gives an empty list instead.
     */
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public static class Detail {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("hashtag")
        @Expose
        private String hashtag;
        /**
         * The count arrives as a string, so any numeric use needs parsing by the caller.
         */
        @SerializedName("videoCount")
        @Expose
        private String videoCount;
        @SerializedName("created")
        @Expose
        private String created;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHashtag() {
            return hashtag;
        }

        public void setHashtag(String hashtag) {
            this.hashtag = hashtag;
        }

        public String getVideoCount() {
            return videoCount;
        }

        public void setVideoCount(String videoCount) {
            this.videoCount = videoCount;
        }

        public void setCreated(String created) {
            this.created = created;
        }

    }

}
