// Stand-in for the Agora RTM SDK (not served): a user attribute (key/value).
package io.agora.rtm;

/**
 * Returned by RtmClient.getUserAttributes.
 */
public class RtmAttribute {
    private final String key;
    private final String value;

    public RtmAttribute(String key, String value) {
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
