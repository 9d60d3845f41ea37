/*
 * Declares a one-method callback that hands a single String value to its implementer.
 */
package com.elvelia.elvelia.models.symblai.results;

public interface AgoraIMediaExtensionInterface {
    void observerValue(String value);
}
