/*
 * Maps four wire strings to constants. Each constant stores its lowercase key, and fromValue scans
 * them in declaration order.
 */
package com.elvelia.elvelia.models.symblai.results;

/**
 * Result types read from a result's type string.
 */
public enum VelsarixResultType {
    TOPIC_RESPONSE("topic_response"),
    INSIGHT_RESPONSE("insight_response"),
    RECOGNITION_RESULT("recognition_result"),
    TRACKER_RESPONSE("tracker_response");

    private final String value;

    VelsarixResultType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match; any other string (null included) throws IllegalArgumentException.
     */
    public static VelsarixResultType fromValue(String value) {
        for (VelsarixResultType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        // The exception message is the rejected string itself, or null when null was passed.
        throw new IllegalArgumentException(value);
    }
}
