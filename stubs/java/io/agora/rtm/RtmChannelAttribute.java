// Stand-in for the Agora RTM SDK (not served): a channel attribute (key/value).
package io.agora.rtm;

/**
 * Carried by RtmChannelListener.onAttributesUpdated.
 */
public class RtmChannelAttribute {
    private final String key;
    private final String value;

    public RtmChannelAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
