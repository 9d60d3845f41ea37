package com.elvelia.elvelia.models;

/**
 * Gson response of the withdraw endpoints; no member of it is read by the app.
 */
public class ModelWIthdraw {

}
