/*
 * Collects transcripts, insights, topics and trackers in four lists that start empty at
 * construction. Lombok adds getters only, which return the lists themselves, so callers can change
 * them directly.
 */
package com.elvelia.elvelia.models.symblai.results;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public class Results implements Serializable {
    private final List<Transcript> transcripts;
    private final List<Insight> insights;
    private final List<Topic> topics;
    private final List<Tracker> trackers;

    public Results() {
        transcripts = new ArrayList<>();
        insights = new ArrayList<>();
        topics = new ArrayList<>();
        trackers = new ArrayList<>();
    }

    /**
     * Transcripts and trackers are appended with no duplicate check.
     */
    public void add(Transcript data) {
        transcripts.add(data);
    }

    /**
     * An insight is dropped only when its type is "TestId" and an existing insight has the same
     * id. Any other type is appended even with a duplicate id.
     */
    public void add(Insight data) {
        for (Insight item : insights) {
            if (data.getType().equals("TestId") && item.getId().equals(data.getId()))
                return;
        }
        insights.add(data);
    }

    /**
     * Topics are deduplicated by id regardless of type, so a second topic with a known id is
     * dropped.
     */
    public void add(Topic topic) {
        for (Topic t : topics) {
            if (t.getId().equals(topic.getId()))
                return;
        }
        topics.add(topic);
    }

    public void add(Tracker data) {
        trackers.add(data);
    }
}
