/*
 * Declares an empty model type with no fields or methods.
 */
package com.elvelia.elvelia.models;

public class ModelSpinWheel {
}
