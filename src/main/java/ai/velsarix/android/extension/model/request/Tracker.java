/*
 * Pairs a tracker name with its vocabulary for a realtime start request; both are written through
 * setters and there are no getters.
 */
package ai.velsarix.android.extension.model.request;

import java.util.List;

/**
 * A named tracker with the phrases it listens for; the list is held by reference.
 */
public class Tracker {

    private String name;
    private List<String> vocabulary;

    public void setName(String name) {
        this.name = name;
    }

    public void setVocabulary(List<String> vocabulary) {
        this.vocabulary = vocabulary;
    }

}
