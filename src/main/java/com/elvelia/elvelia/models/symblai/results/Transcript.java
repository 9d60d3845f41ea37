/*
 * Lombok generates accessors, equality and both constructors; the all-args order is username,
 * userType, data, and the no-args form leaves all three null.
 */
package com.elvelia.elvelia.models.symblai.results;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One recognised caption: who spoke and the punctuated text as data.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Transcript implements ResultItem {
    private String username;
    private UserType userType;
    private String data;
}
