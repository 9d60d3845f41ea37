// Stand-in for the Agora RTM SDK (not served): a text message sent to a peer or a channel.
package io.agora.rtm;

/**
 * Made by RtmClient.createMessage(); only text messages exist in this stand-in.
 */
public class RtmMessage {
    /** Message type of a text message. */
    static final int TEXT = 1;

    private String text;

    RtmMessage() {
    }

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMessageType() {
        return TEXT;
    }
}
