// Stand-in for the Agora RTM SDK (not served): options of RtmClient.sendMessageToPeer.
package io.agora.rtm;

/**
 * The app only passes the default options (no offline messaging).
 */
public class SendMessageOptions {
    /**
     * Lacks the SDK's enableOfflineMessaging and enableHistoricalMessaging fields.
     */
    public SendMessageOptions() {
    }
}
