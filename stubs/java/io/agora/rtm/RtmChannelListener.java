// Stand-in for the Agora RTM SDK (not served): the callbacks of a joined channel.
package io.agora.rtm;

import java.util.List;

/**
 * Callbacks of an RtmChannel, posted to the main looper.
 */
public interface RtmChannelListener {
    void onMemberCountUpdated(int memberCount);

    void onAttributesUpdated(List<RtmChannelAttribute> attributeList);

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);
}
