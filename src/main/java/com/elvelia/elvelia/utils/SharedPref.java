/*
 * Every accessor goes straight to one private preferences file opened in the constructor. Every
 * write uses apply, so it returns before the value reaches disk, while later reads in the same
 * process already see it. Most pairs take the key from the caller, so a save and its read must use
 * the same key string; only the login flag and the token use fixed keys. Models go through one
 * shared Gson instance both ways.
 */
package com.elvelia.elvelia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's saved settings (App.getSharedpref()): the login flag, the saved models (as Gson JSON)
 * and typed values, each under the key the caller gives. Strings read back "" when unset.
 */
public class SharedPref {
    private static final String PREF_NAME = "elvelia_prefs";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_FCM_TOKEN = "fcm_token";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void login(Context context, boolean isLogin) {
        preferences.edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    public boolean isLogin(Context context) {
        return preferences.getBoolean(KEY_IS_LOGIN, false);
    }

    /** Removes everything saved, the login included. */
    public void clearPreferences() {
        // Also wipes the saved token and every caller-keyed value, because they all live in the
        // one file.
        preferences.edit().clear().apply();
    }

    public void saveModel(String key, Object model) {
        preferences.edit().putString(key, gson.toJson(model)).apply();
    }

    /** The model saved under key, or null when none is saved. */
    public <T> T getModel(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        // A stored empty string counts as no model, so null is returned instead of asking Gson to
        // parse it.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Malformed stored JSON makes Gson throw JsonSyntaxException. A model saved as null is
        // stored as the text null and reads back as null.
        return gson.fromJson(json, type);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // An unset key and a saved empty string read back the same here.
        return preferences.getString(key, "");
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        // An unset key reads as 0, which cannot be told apart from a saved 0.
        return preferences.getInt(key, 0);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean getBoolean(String key) {
        // An unset key reads as false, the same default the PIP and live flags use.
        return preferences.getBoolean(key, false);
    }

    public void savePIPMode(String key, boolean isPipMode) {
        preferences.edit().putBoolean(key, isPipMode).apply();
    }

    public boolean getPIPMode(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveIsUserLive(String key, boolean isLive) {
        preferences.edit().putBoolean(key, isLive).apply();
    }

    public boolean getIsUserLive(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveFCMToken(String token) {
        preferences.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    public String getFCMToken() {
        return preferences.getString(KEY_FCM_TOKEN, "");
    }

    public void saveFollowStatus(String key, String status) {
        preferences.edit().putString(key, status).apply();
    }

    /** null when no follow status was saved. */
    public String getFollowStatus(String key) {
        // Unlike getString, the null default lets callers tell a status that was never saved apart
        // from a saved empty status.
        return preferences.getString(key, null);
    }

    public void saveNotificationCount(String key, int count) {
        preferences.edit().putInt(key, count).apply();
    }

    public int getNotificationCount(String key) {
        return preferences.getInt(key, 0);
    }

    public void saveStreamerId(String key, String streamerId) {
        preferences.edit().putString(key, streamerId).apply();
    }

    public String getStreamerId(String key) {
        return preferences.getString(key, "");
    }

    public void saveAgoraLiveId(String key, String liveId) {
        preferences.edit().putString(key, liveId).apply();
    }

    public String getAgoraLiveId(String key) {
        return preferences.getString(key, "");
    }
}
