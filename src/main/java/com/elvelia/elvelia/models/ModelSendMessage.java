/*
 * Maps the chat replies with Gson into status strings and a list of Detail messages. Each message
 * has a numeric id, sender and receiver ids, text, type, image and time values. Detail is
 * Serializable and has setters for its fields, so code can also fill a message by hand and pass it
 * along. setMessage on the outer object replaces the reply's status text.
 */
package com.elvelia.elvelia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson response of the chat endpoints (conversationMessage, sendMessage): the messages, oldest first; Detail is one
 * message, also sent in a broadcast extra.
 */
public class ModelSendMessage {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("details")
    @Expose
    private List<Detail> details = null;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * Every field is a String or an int, so Java serialization writes the whole message; a new
     * field of a non-serializable type would make that throw.
     */
    public static class Detail implements Serializable {

        /**
         * The id is an int, unlike the string ids elsewhere, so Gson must read it as a number. A
         * missing key leaves 0, and non-numeric text fails the whole parse with a
         * JsonSyntaxException.
         */
        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("senderId")
        @Expose
        private String senderId;
        /**
         * The key is spelled reciverId, and the field and setter keep that spelling to match it.
         */
        @SerializedName("reciverId")
        @Expose
        private String reciverId;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("messageType")
        @Expose
        private String messageType;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("time")
        @Expose
        private String time;
        @SerializedName("created")
        @Expose
        private String created;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public void setReciverId(String reciverId) {
            this.reciverId = reciverId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setCreated(String created) {
            this.created = created;
        }

    }

}
