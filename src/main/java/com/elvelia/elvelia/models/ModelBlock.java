package com.elvelia.elvelia.models;

/**
 * Gson response of the block endpoint; no member of it is read by the app.
 */
public class ModelBlock {

}
