/*
 * Wraps one GiftMessageData payload naming the sender and recipient by id and name, and the gift
 * by an integer id.
 */
package com.elvelia.elvelia.activity.agoraLive.models.model;

public class GiftMessage {

    public GiftMessageData data;

    public static class GiftMessageData {
        public String fromUserId;
        public String toUserId;
        public String fromUserName;
        public String toUserName;
        public int giftId;
    }
}
