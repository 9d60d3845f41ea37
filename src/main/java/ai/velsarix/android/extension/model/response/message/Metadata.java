/*
 * Holds five typed fields plus an open map for extra named properties; the typed fields use plain
 * getters and setters, while extra entries are added one at a time through setAdditionalProperty.
 */
package ai.velsarix.android.extension.model.response.message;

import java.util.HashMap;
import java.util.Map;

public class Metadata {

    private Boolean disablePunctuation;
    private String originalContent;
    private String words;
    private String originalMessageId;
    private Integer timezoneOffset;
    /**
     * The map is created eagerly so setAdditionalProperty never meets null, and HashMap also
     * accepts null names and values.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Boolean getDisablePunctuation() {
        return disablePunctuation;
    }

    public void setDisablePunctuation(Boolean disablePunctuation) {
        this.disablePunctuation = disablePunctuation;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getOriginalMessageId() {
        return originalMessageId;
    }

    public void setOriginalMessageId(String originalMessageId) {
        this.originalMessageId = originalMessageId;
    }

    public Integer getTimezoneOffset() {
        return timezoneOffset;
    }

    public void setTimezoneOffset(Integer timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    /**
     * Returns the live map rather than a copy, so callers can add or remove entries directly.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Repeating a name overwrites the earlier value: putting a=1 and then a=2 leaves one entry,
     * a=2.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
