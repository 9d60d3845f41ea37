// Stand-in for the Agora RTM SDK (not served): RtmChannel of the in-process message service.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel instance made by RtmClient.createChannel. Joined instances of the same channel id
 * hear each other's messages, joins and leaves; callbacks are posted to the main looper.
 */
public class RtmChannel {
    private final RtmClient client;
    private final String id;
    private final RtmChannelListener listener;
    /** The user id this instance joined as, null when not joined. */
    private String memberId;

    RtmChannel(RtmClient client, String id, RtmChannelListener listener) {
        this.client = client;
        this.id = id;
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    public void join(ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            String me = client.userId();
            if (me == null) {
                RtmClient.fail(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_USER_NOT_LOGGED_IN,
                        "not logged in");
                return;
            }
            if (memberId != null) {
                RtmClient.fail(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_ALREADY_JOINED,
                        "already joined " + id);
                return;
            }
            // Channel membership lives only in the static RtmClient.CHANNELS map, so only
            // RtmChannel instances in this process meet; the Agora service joins members across
            // devices.
            List<RtmChannel> joined = RtmClient.CHANNELS.computeIfAbsent(id, k -> new ArrayList<>());
            memberId = me;
            RtmChannelMember member = new RtmChannelMember(me, id);
            for (RtmChannel other : joined) {
                if (other.listener != null) {
                    // Listeners are posted to the main looper here, whereas the Agora SDK calls
                    // them on its own thread.
                    RtmClient.post(() -> other.listener.onMemberJoined(member));
                }
            }
            joined.add(this);
            RtmClient.succeed(callback, null);
            notifyCount(joined);
        }
    }

    public void leave(ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (memberId == null) {
                RtmClient.fail(callback, RtmStatusCode.LeaveChannelError.LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL,
                        "not in channel " + id);
                return;
            }
            leaveLocked();
            RtmClient.succeed(callback, null);
        }
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        synchronized (RtmClient.LOCK) {
            if (memberId == null) {
                RtmClient.fail(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_FAILURE,
                        "not in channel " + id);
                return;
            }
            RtmChannelMember from = new RtmChannelMember(memberId, id);
            for (RtmChannel other : RtmClient.CHANNELS.get(id)) {
                if (other != this && other.listener != null) {
                    RtmMessage copy = new RtmMessage(message.getText());
                    RtmClient.post(() -> other.listener.onMessageReceived(copy, from));
                }
            }
            RtmClient.succeed(callback, null);
        }
    }

    public void getMembers(ResultCallback<List<RtmChannelMember>> callback) {
        synchronized (RtmClient.LOCK) {
            if (memberId == null) {
                RtmClient.fail(callback, RtmStatusCode.GetMembersError.GET_MEMBERS_ERR_NOT_IN_CHANNEL,
                        "not in channel " + id);
                return;
            }
            List<RtmChannelMember> members = new ArrayList<>();
            for (RtmChannel joined : RtmClient.CHANNELS.get(id)) {
                members.add(new RtmChannelMember(joined.memberId, id));
            }
            RtmClient.succeed(callback, members);
        }
    }

    /** Frees this instance; a joined instance leaves first. */
    public void release() {
        synchronized (RtmClient.LOCK) {
            if (memberId != null) {
                leaveLocked();
            }
        }
    }

    RtmClient client() {
        return client;
    }

    /** Removes this instance from the channel and tells the others. Call under RtmClient.LOCK. */
    void leaveLocked() {
        List<RtmChannel> joined = RtmClient.CHANNELS.get(id);
        RtmChannelMember member = new RtmChannelMember(memberId, id);
        memberId = null;
        if (joined == null) {
            return;
        }
        joined.remove(this);
        for (RtmChannel other : joined) {
            if (other.listener != null) {
                RtmClient.post(() -> other.listener.onMemberLeft(member));
            }
        }
        notifyCount(joined);
        if (joined.isEmpty()) {
            RtmClient.CHANNELS.remove(id);
        }
    }

    private static void notifyCount(List<RtmChannel> joined) {
        int count = joined.size();
        for (RtmChannel channel : joined) {
            if (channel.listener != null) {
                RtmClient.post(() -> channel.listener.onMemberCountUpdated(count));
            }
        }
    }
}
