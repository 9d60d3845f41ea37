/*
 * Holds the parameters of a realtime start as plain fields that are written only through setters.
 * There are no getters, so the values leave the object only through reflection-based
 * serialization, as Gson does.
 */
package ai.velsarix.android.extension.model.request;

import java.util.List;

/**
 * Realtime start request; Gson writes it under VelsarixPluginConfig, so the field names are the
 * JSON keys. Every field stays null until set.
 */
public class RealtimeStartRequest {

    private String type;
    private String id;
    private RealtimeAPIConfig config;
    private Speaker speaker;
    /**
     * The setter keeps the caller's list, so later changes to that list show in what is written.
     */
    private List<Tracker> trackers;
    private List<String> insightTypes;
    /**
     * Boxed so that an unset value stays null instead of defaulting to false.
     */
    private Boolean sentiments;

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConfig(RealtimeAPIConfig config) {
        this.config = config;
    }

    public void setSpeaker(Speaker speaker) {
        this.speaker = speaker;
    }

    public void setTrackers(List<Tracker> trackers) {
        this.trackers = trackers;
    }

    public void setInsightTypes(List<String> insightTypes) {
        this.insightTypes = insightTypes;
    }

    public void setSentiments(Boolean sentiments) {
        this.sentiments = sentiments;
    }

}
