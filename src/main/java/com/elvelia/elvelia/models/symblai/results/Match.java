/*
 * Lombok data holder pairing a match type and value with a list of message references.
 */
package com.elvelia.elvelia.models.symblai.results;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Match {
    private String type;
    private String value;
    private List<MessageReference> messageRefs;
}
