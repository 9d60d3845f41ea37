/*
 * Stores one long under a key in a private preferences file, and apply writes it to disk
 * asynchronously.
 */
package com.elvelia.elvelia.activity.myVideoEditor.util;

import android.content.Context;

/**
 * Writes a value into a named preferences file.
 */
public class PreferenceUtil {
    public static void putLongValue(Context context, String prefName, String key, long value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
