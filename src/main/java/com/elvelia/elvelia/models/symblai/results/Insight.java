/*
 * Holds an insight's id, data, type, assignee and timestamp, with Lombok generating the accessors,
 * equality and the empty and all-field constructors. The four-argument constructor adds its own
 * timestamp.
 */
package com.elvelia.elvelia.models.symblai.results;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Insight implements ResultItem {
    private String id;
    private String data;
    private String type;
    private String assignee;
    private Date timestamp;

    /**
     * Unlike the Lombok all-field constructor, this one sets timestamp to the time of creation.
     */
    public Insight(String id, String data, String type, String assignee) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.assignee = assignee;
        timestamp = new Date();
    }

    // Does not expose the data field; also used by equals, hashCode and toString
    @Override
    public String getData() {
        return null;
    }
}
