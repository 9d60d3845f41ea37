/*
 * Plain data holder for one chat entry: the sender's id, picture and name, a message type, the
 * text, and sticker details, all public strings.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

public class ChatMessage_new {
    public String senderId;
    public String senderDP;
    public String senderName;
    public String messageType, message, sticker, stickerUrl, stickerTitle;

    /**
     * Assigns each argument to its same-named field in order; nothing is checked, so null
     * arguments are stored as null.
     */
    public ChatMessage_new(String senderId, String senderDP, String senderName, String messageType, String message, String sticker, String stickerUrl, String stickerTitle) {
        this.senderId = senderId;
        this.senderDP = senderDP;
        this.senderName = senderName;
        this.messageType = messageType;
        this.message = message;
        this.sticker = sticker;

        this.stickerUrl = stickerUrl;
        this.stickerTitle = stickerTitle;
    }
}
