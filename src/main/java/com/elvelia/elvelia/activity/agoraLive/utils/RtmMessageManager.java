/*
 * Wraps one RTM channel at a time for a signed-in user: init supplies the client,
 * registerMessageHandler the screen, joinChannel creates and joins a channel, and the send methods
 * turn message objects into JSON text. Incoming text goes the other way: it is parsed as a JSON
 * object and routed by its messageType to the gift or chat callback, with absent members read as
 * empty strings. mRtmChannel is the shared state; leaveChannel clears it at once and releases the
 * old channel when the leave finishes.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

import android.util.Log;

import com.elvelia.elvelia.activity.agoraLive.models.model.ChatMessage_new;
import com.elvelia.elvelia.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The RTM channel of the live stream being watched or broadcast: joins and leaves it, sends chat
 * messages, likes and gifts as JSON text (ChatMessage_new / GiftMessage_new), and hands what the
 * channel receives to the registered RtmMessageListener. Client-wide events (connection state,
 * token expiry) reach the screens through ChatManager's listeners.
 */
public class RtmMessageManager {
    private static final String TAG = RtmMessageManager.class.getSimpleName();
    /**
     * Compared ignoring case, so "GIFT" or "Gift" also take the gift path.
     */
    private static final String TYPE_GIFT = "gift";

    /** One manager a signed-in user (by the saved login's id). */
    private static final Map<String, RtmMessageManager> sInstances = new HashMap<>();

    /**
     * Gson leaves out null fields by default, so a null argument to a send method is absent from
     * the JSON and reaches receivers as "" through text().
     */
    private final Gson mGson = new Gson();
    /**
     * joinChannel and send use this without a null check, so init must run before either.
     */
    private RtmClient mRtmClient;
    /** The joined channel; null when not in one. */
    public RtmChannel mRtmChannel;
    private RtmMessageListener mListener;

    private RtmMessageManager() {
    }

    /**
     * The manager of the user signed in now (the saved login). The app has one signed-in user, so this is one
     * manager; screens started under different saved logins (a broadcaster and a viewer in one process, as in the
     * tests) each get their own channel and listener.
     */
    public static synchronized RtmMessageManager instance() {
        return sInstances.computeIfAbsent(CommonUtils.userId(null), k -> new RtmMessageManager());
    }

    /** The logged-in client that channels are made with. */
    public void init(RtmClient rtmClient) {
        mRtmClient = rtmClient;
    }

    /** The screen that gets the channel's events; it replaces the one registered before. */
    public void registerMessageHandler(RtmMessageListener listener) {
        mListener = listener;
    }

    /** Leaves the channel joined before, if any, then joins channelId (a non-empty id). */
    public void joinChannel(String channelId, ResultCallback<Void> callback) {
        if (mRtmChannel != null) {
            // The previous channel is released without a leave call before its replacement is
            // created, so only one channel object is held.
            mRtmChannel.release();
            mRtmChannel = null;
        }
        // Every channel shares mChannelListener, so its events go to whichever listener is
        // registered when they arrive.
        mRtmChannel = mRtmClient.createChannel(channelId, mChannelListener);
        if (mRtmChannel == null) {
            // The client makes no channel for an empty or invalid id.
            throw new IllegalArgumentException("invalid RTM channel id: " + channelId);
        }
        // mRtmChannel is already set when the join starts, so sends made before the callback's
        // onSuccess go to this channel; the join result reaches only callback.
        mRtmChannel.join(callback);
    }

    public void leaveChannel(final ResultCallback<Void> callback) {
        // A local copy lets the callbacks release this channel even if a later joinChannel
        // replaces the field before the leave finishes.
        final RtmChannel channel = mRtmChannel;
        if (channel == null) {
            if (callback != null) {
                // With no channel, the caller hears a failure through its callback instead of an
                // exception; with a null callback this is a silent no-op.
                callback.onFailure(new ErrorInfo(RtmStatusCode.LeaveChannelError.LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL,
                        "not in a channel"));
            }
            return;
        }
        // Cleared before the leave completes, so sends fail at once and a new join can start
        // without waiting.
        mRtmChannel = null;
        channel.leave(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {
                // Released on success and on failure alike, so the channel object is never kept
                // after a leave attempt.
                channel.release();
                if (callback != null) {
                    callback.onSuccess(responseInfo);
                }
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                channel.release();
                if (callback != null) {
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /** Sends a chat message of messageType (comment, kick_out, ...) to the channel. */
    public void sendChatMessage_new(String senderId, String senderDP, String senderName, String messageType,
                                    String message, String sticker, String stickerUrl, String stickerTitle,
                                    ResultCallback<Void> callback) {
        send(new ChatMessage_new(senderId, senderDP, senderName, messageType, message, sticker, stickerUrl,
                stickerTitle), callback);
    }

    public void sendLikes(String senderId, String senderDP, String senderName, String messageType, String message,
                          String sticker, String stickerUrl, String stickerTitle, ResultCallback<Void> callback) {
        // Same body as sendChatMessage_new; a like differs only in the messageType and text the
        // caller passes.
        send(new ChatMessage_new(senderId, senderDP, senderName, messageType, message, sticker, stickerUrl,
                stickerTitle), callback);
    }

    /** Sends a gift; the receivers get it in onRtmGiftMessage when messageType is "gift". */
    public void sendGifts(String senderId, String senderDP, String senderName, String messageType, String message,
                          String sticker, String stickerUrl, String stickerTitle, String stickerPrice,
                          String stickerType, ResultCallback<Void> callback) {
        // The receiver picks the gift path only from messageType; with any other type, this
        // message arrives in onRtmChannelMessageReceived without its price and type fields.
        send(new GiftMessage_new(senderId, senderDP, senderName, messageType, message, sticker, stickerUrl,
                stickerTitle, stickerPrice, stickerType), callback);
    }

    private void send(Object data, ResultCallback<Void> callback) {
        if (mRtmChannel == null) {
            if (callback != null) {
                callback.onFailure(new ErrorInfo(RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_FAILURE,
                        "not in a channel"));
            }
            return;
        }
        // The message text is the Gson JSON of data, which onChannelMessage on the receiving side
        // parses back member by member.
        RtmMessage message = mRtmClient.createMessage();
        message.setText(mGson.toJson(data));
        mRtmChannel.sendMessage(message, callback);
    }

    private void onChannelMessage(String text, RtmChannelMember fromMember) {
        JsonObject json;
        try {
            // Text that isn't JSON, or JSON that isn't an object such as [1], throws here, and the
            // message is logged and dropped.
            json = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            Log.w(TAG, "channel message that is not a JSON object: " + text);
            return;
        }
        // The sender id comes from the RTM member, not from the message body.
        String senderId = fromMember.getUserId();
        // A missing messageType becomes "" and so takes the chat path.
        String messageType = text(json, "messageType");
        if (TYPE_GIFT.equalsIgnoreCase(messageType)) {
            mListener.onRtmGiftMessage(senderId, text(json, "senderDP"), text(json, "senderName"), messageType,
                    text(json, "message"), text(json, "sticker"), text(json, "stickerUrl"),
                    text(json, "stickerTitle"), text(json, "stickerPrice"), text(json, "stickerType"));
        } else {
            mListener.onRtmChannelMessageReceived(senderId, text(json, "senderDP"), text(json, "senderName"),
                    messageType, text(json, "message"), text(json, "sticker"), text(json, "stickerUrl"),
                    text(json, "stickerTitle"));
        }
    }

    /** The member as text, "" when missing: the screens compare these texts without null checks. */
    private static String text(JsonObject json, String member) {
        JsonElement element = json.get(member);
        // Example: {"message":null} and {} both give "" for message.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    /**
     * One listener object serves every channel; each event is forwarded only while a screen is
     * registered, and is lost otherwise.
     */
    private final RtmChannelListener mChannelListener = new RtmChannelListener() {
        @Override
        public void onMemberCountUpdated(int memberCount) {
            if (mListener != null) {
                mListener.onRtmMemberCountUpdated(memberCount);
            }
        }

        @Override
        public void onAttributesUpdated(List<RtmChannelAttribute> attributeList) {
            if (mListener != null) {
                mListener.onRtmAttributesUpdated(attributeList);
            }
        }

        @Override
        public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
            if (mListener != null) {
                // The listener check comes before parsing, so messages that arrive with no
                // listener are dropped unparsed.
                onChannelMessage(message.getText(), fromMember);
            }
        }

        @Override
        public void onMemberJoined(RtmChannelMember member) {
            if (mListener != null) {
                mListener.onRtmMemberJoined(member);
            }
        }

        @Override
        public void onMemberLeft(RtmChannelMember member) {
            if (mListener != null) {
                mListener.onRtmMemberLeft(member);
            }
        }
    };
}
