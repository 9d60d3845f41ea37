/*
 * Holds a gift event under data, naming the gift by id and the sender and receiver.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

public class GiftMessage {
    public GiftMessageData data;

    public static class GiftMessageData {
        public int giftId;
        public String fromUserName;
        public String fromUserId;
        public String toUserName;
        public String toUserId;
    }
}
