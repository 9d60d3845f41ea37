/*
 * Buffers RTM messages in a map keyed by peer id. insertOfflineMessage appends to that peer's list
 * and getAllOfflineMessages returns a copy of it. Reading does not clear anything: only
 * removeAllOfflineMessages drops a peer's list.
 */
package com.elvelia.elvelia.activity.agoraLive.utils;

import io.agora.rtm.RtmMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Peer messages that arrived while no screen was listening, kept per sender until read.
 */
public class RtmMessagePool {
    private final Map<String, List<RtmMessage>> mOfflineMessageMap = new HashMap<>();

    /**
     * The first message from a peer creates that peer's list, and later messages are appended in
     * arrival order.
     */
    public void insertOfflineMessage(RtmMessage rtmMessage, String peerId) {
        List<RtmMessage> list = mOfflineMessageMap.get(peerId);
        if (list == null) {
            list = new ArrayList<>();
            mOfflineMessageMap.put(peerId, list);
        }
        list.add(rtmMessage);
    }

    /** The messages from peerId in arrival order; empty when there are none. */
    public List<RtmMessage> getAllOfflineMessages(String peerId) {
        List<RtmMessage> list = mOfflineMessageMap.get(peerId);
        // Always returns a new list, so changing the result never changes the pool. For example,
        // two stored messages give a separate two-element list.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void removeAllOfflineMessages(String peerId) {
        mOfflineMessageMap.remove(peerId);
    }
}
