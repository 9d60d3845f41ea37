/*
 * A tracker name with its Match list; Lombok adds accessors, equality and constructors, with name
 * first.
 */
package com.elvelia.elvelia.models.symblai.results;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TrackerDetails {
    private String name;
    private List<Match> matches;
}
