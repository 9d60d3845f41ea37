// Stand-in for the Agora RTM SDK (not served): a user in a channel.
package io.agora.rtm;

/**
 * A member as reported by RtmChannel.getMembers and the channel callbacks.
 */
public class RtmChannelMember {
    private final String userId;
    private final String channelId;

    RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
