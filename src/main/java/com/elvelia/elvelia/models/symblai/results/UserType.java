/*
 * Has a single constant, SENDER, so valueOf with any other name throws.
 */
package com.elvelia.elvelia.models.symblai.results;

/**
 * Role of the speaker of a transcript.
 */
public enum UserType {
    SENDER
}
