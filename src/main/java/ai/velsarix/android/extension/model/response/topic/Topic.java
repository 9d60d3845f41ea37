/*
 * Read-only topic model, filled through its fields and read through getters; it has no setters.
 */
package ai.velsarix.android.extension.model.response.topic;

/**
 * One topic of a topic_response; phrases is a single string.
 */
public class Topic {

    private String id;
    private String phrases;

    public String getId() {
        return id;
    }

    public String getPhrases() {
        return phrases;
    }

}
