/*
 * Lombok data holder for one result: a type string, a message, and lists of topics, insights and
 * tracker details.
 */
package com.elvelia.elvelia.models.symblai.results;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VelsarixResult {
    private String type;
    private Message message;


    /**
     * These topic and insight lists use the extension library's response types, not this package's
     * Topic and Insight.
     */
    private List<ai.velsarix.android.extension.model.response.topic.Topic> topics;
    private List<ai.velsarix.android.extension.model.response.actionitem.Insight> insights;
    private List<TrackerDetails> trackers;
}
