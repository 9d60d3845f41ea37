/*
 * Lombok-backed holder of one name, with accessors, equality and both constructors.
 */
package com.elvelia.elvelia.models.symblai.results;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class User {
    private String name;
}
