// Stand-in for the Agora RTM SDK (not served): the client callbacks the app's listeners implement.
package io.agora.rtm;

import java.util.Map;

/**
 * Callbacks of an RtmClient, posted to the main looper.
 */
public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();

    void onTokenPrivilegeWillExpire();

    void onPeersOnlineStatusChanged(Map<String, Integer> peersStatus);
}
