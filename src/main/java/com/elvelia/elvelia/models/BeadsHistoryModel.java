/*
 * Holds a parsed response listing bead records: Gson fills the private fields from the JSON keys
 * named in each SerializedName annotation, and callers read them only through getters, since the
 * class has no setters. The top level carries a success flag and a message as strings, plus a
 * details list of BeadsHistory entries.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeadsHistoryModel {

    @SerializedName("success")
    private String success;
    @SerializedName("details")
    private List<BeadsHistory> details;
    @SerializedName("message")
    private String message;


    public String getSuccess() {

        return success;
    }



    public List<BeadsHistory> getDetails() {
        return details;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each entry keeps every value as a String, including the ids and the coin count, so callers
     * must parse numbers themselves.
     */
    public class BeadsHistory{

        @SerializedName("giftUserId")
        private String giftUserId;

        @SerializedName("created")
        private String created;

        @SerializedName("id")
        private String id;

        @SerializedName("giftId")
        private String giftId;

        @SerializedName("coin")
        private String coin;

        @SerializedName("userId")
        private String userId;


        public String getGiftUserId() {
            return giftUserId;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getCreated() {
            return created;
        }

        public String getId() {
            return id;
        }


        public String getUserId() {
            return userId;
        }

        public String getCoin() {
            return coin;
        }
    }
}
