/*
 * Lombok generates getters, setters, equals, hashCode, toString and both constructors; the
 * all-args order is id, then data.
 */
package com.elvelia.elvelia.models.symblai.results;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A topic result; data holds its phrases.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Topic implements ResultItem {
    private String id;
    private String data;
}
