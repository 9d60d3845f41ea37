package com.elvelia.elvelia.models;

/**
 * Gson response of the report endpoints; no member of it is read by the app.
 */
public class ModelReport {

}
