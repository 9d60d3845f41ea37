/*
 * Lombok data holder for one message: its type, final flag, punctuated transcript and user.
 */
package com.elvelia.elvelia.models.symblai.results;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class Message {
    private String type;
    private boolean isFinal;
    private Punctuated punctuated;
    private User user;
}
