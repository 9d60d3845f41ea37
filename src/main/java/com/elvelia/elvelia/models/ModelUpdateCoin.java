package com.elvelia.elvelia.models;

/**
 * Gson response of the coin update endpoints; no member of it is read by the app.
 */
public class ModelUpdateCoin {

}
