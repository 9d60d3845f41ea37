/*
 * Callback interface that a live screen implements to receive RTM events. RtmMessageManager
 * delivers member count, attribute, member join and leave events, and incoming chat or gift
 * messages, to the one listener registered with it.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

import com.elvelia.elvelia.activity.agoraLive.models.model.GiftRankMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.NotificationMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.PKMessage;
import com.elvelia.elvelia.activity.agoraLive.models.model.SeatStateMessage;

import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelMember;

import java.util.List;
import java.util.Map;

/**
 * What a live screen hears from the RTM channel through RtmMessageManager.
 */
public interface RtmMessageListener {
    void onRtmConnectionStateChanged(int state, int reason);

    void onRtmTokenExpired();

    void onRtmPeersOnlineStatusChanged(Map<String, Integer> map);

    /**
     * Total member count of the channel, as the RTM channel reports it.
     */
    void onRtmMemberCountUpdated(int memberCount);

    /**
     * Attribute list passed straight through from the RTM channel callback, unchanged.
     */
    void onRtmAttributesUpdated(List<RtmChannelAttribute> attributeList);

    /**
     * Member object passed through unchanged from the channel's join event.
     */
    void onRtmMemberJoined(RtmChannelMember rtmChannelMember);

    /**
     * Called with the member that left the joined channel.
     */
    void onRtmMemberLeft(RtmChannelMember rtmChannelMember);

    /** A chat message: comment, like, kick_out, delete_comment, live_caption... */
    void onRtmChannelMessageReceived(String peerId, String senderDP, String senderName, String messageType,
                                     String message, String sticker, String stickerUrl, String stickerTitle);

    /**
     * Called for channel messages whose messageType equals "gift", ignoring case. Every string
     * member that is missing or null in the message arrives as "", and senderId is the sender's
     * RTM user id rather than a value from the message body.
     */
    void onRtmGiftMessage(String senderId, String senderDP, String senderName, String messageType, String message,
                          String sticker, String stickerUrl, String stickerTitle, String stickerPrice,
                          String stickerType);

    void onRtmChannelNotification(int total, List<NotificationMessage.NotificationItem> list);

    void onRtmRoomGiftRankChanged(int total, List<GiftRankMessage.GiftRankItem> list);

    void onRtmOwnerStateChanged(String userId, String userName, int uid, int enableAudio, int enableVideo);

    void onRtmSeatStateChanged(List<SeatStateMessage.SeatStateMessageDataItem> list);

    void onRtmInvitedByOwner(String userId, String userName, int index);

    void onRtmAppliedForSeat(String userId, String userName, String userImage, int index);

    void onRtmInvitationAccepted(String userId, String userName, int index);

    void onRtmInvitationRejected(String userId, String userName);

    void onRtmApplicationAccepted(String userId, String userName, int index);

    void onRtmApplicationRejected(String userId, String userName);

    void onRtmPkReceivedFromAnotherHost(String userId, String userName, String pkRoomId);

    void onRtmPkAcceptedByTargetHost(String userId, String userName);

    void onRtmPkRejectedByTargetHost(String userId, String userName);

    void onRtmPkStateChanged(PKMessage.PKMessageData data);

    void onRtmLeaveMessage();
}
