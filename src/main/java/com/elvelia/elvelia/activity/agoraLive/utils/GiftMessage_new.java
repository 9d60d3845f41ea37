/*
 * Carries one chat message with sender and sticker details as strings, plus the same nested gift
 * data as GiftMessage.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

public class GiftMessage_new {

    public String senderDP,senderId,senderName,messageType,message,sticker,stickerPrice,stickerTitle,stickerType,stickerUrl;

    /**
     * Parameter order differs from the field order: stickerUrl, stickerTitle and stickerPrice come
     * before stickerType.
     */
    public GiftMessage_new(String senderId, String senderDP, String senderName, String messageType, String message, String sticker, String stickerUrl, String stickerTitle, String stickerPrice, String stickerType) {
        this.senderId= senderId;
        this.senderDP= senderDP;
        this.senderName= senderName;
        this.messageType= messageType;
        this.message= message;
        this.sticker= sticker;
        this.stickerUrl= stickerUrl;
        this.stickerTitle= stickerTitle;
        this.stickerPrice= stickerPrice;
        this.stickerType= stickerType;
    }


    /**
     * The constructor leaves data null until it is assigned.
     */
    public GiftMessageData data;

    public static class GiftMessageData {
        public int giftId;
        public String fromUserName;
        public String fromUserId;
        public String toUserName;
        public String toUserId;

    }
}
