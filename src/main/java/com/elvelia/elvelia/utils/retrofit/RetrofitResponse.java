/*
 * A callback for a finished request; implementations may throw JSONException while they parse the
 * body text.
 */
package com.elvelia.elvelia.utils.retrofit;

import org.json.JSONException;

/**
 * Receives the raw answer of a request: its result code and its body text.
 */
public interface RetrofitResponse {
    void onResponse(int resultCode, String resultValue) throws JSONException;
}
