package com.elvelia.elvelia.models;

/**
 * Gson response of the sounds endpoints; no member of it is read by the app.
 */
public class ModelSounds {

}
