/*
 * Immutable event record: the constructor sets all seven values once and the getters expose them,
 * with no setters. The String values may be null, while errorCode is a primitive and always has a
 * number. The same object can be serialized from its getters and deserialized into its fields
 * without extra mapping.
 */
package ai.velsarix.android.extension.model.response;

/**
 * One status or result event; written with fastjson (through the getters) and read back with Gson
 * (through the fields), so getter and field names are the JSON keys. result holds the raw message
 * JSON as a string.
 */
public class VelsarixResponse {

    private String event;
    /**
     * Primitive, so a read that finds no key leaves 0 rather than null.
     */
    private int errorCode;
    private String result;
    private String errorMessage;
    private String detailMessage;
    private String conversationId;
    private String meetingId;

    /**
     * Arguments are stored as given, without checks, so any string may arrive as null.
     */
    public VelsarixResponse(String event, int errorCode, String result, String errorMessage,
                            String detailMessage, String conversationId, String meetingId) {
        this.event = event;
        this.errorCode = errorCode;
        this.result = result;
        this.errorMessage = errorMessage;
        this.detailMessage = detailMessage;
        this.conversationId = conversationId;
        this.meetingId = meetingId;
    }

    public String getEvent() {
        return event;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getResult() {
        return result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMeetingId() {
        return meetingId;
    }

}
