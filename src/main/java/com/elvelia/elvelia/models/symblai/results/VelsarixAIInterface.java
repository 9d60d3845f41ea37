/*
 * One-method callback contract that receives a transcript string through sendEvents.
 */
package com.elvelia.elvelia.models.symblai.results;

public interface VelsarixAIInterface {
    void sendEvents(String transcript);
}
