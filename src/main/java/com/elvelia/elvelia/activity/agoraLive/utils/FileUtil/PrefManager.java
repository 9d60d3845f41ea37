/*
 * Opens the app-private SharedPreferences file used by the live-streaming code, under a fixed
 * name.
 */
package com.elvelia.elvelia.activity.agoraLive.utils.FileUtil;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("io.agora.openlive", Context.MODE_PRIVATE);
    }
}
