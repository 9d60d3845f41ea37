/*
 * Serializable contract for result entries that expose their content through getData.
 */
package com.elvelia.elvelia.models.symblai.results;

import java.io.Serializable;

public interface ResultItem extends Serializable {
    String getData();
}
