/*
 * Lombok supplies accessors, equality and two constructors. The all-args order is id, name, data,
 * offset, and offset is kept as a string.
 */
package com.elvelia.elvelia.models.symblai.results;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One tracker hit: the tracker name and one message reference (id, text as data, offset).
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Tracker implements ResultItem {
    private String id;
    private String name;
    private String data;
    private String offset;
}
