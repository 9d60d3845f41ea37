/*
 * Holds static values that screens read and write directly. These are remote-config strings, the
 * shared date formats, the flag table of the country picker and the pending live push.
 * getNotificationData fills the push fields from a launch intent; other screens read them
 * afterwards.
 */
package com.elvelia.elvelia.utils;

import android.content.Intent;

import com.elvelia.elvelia.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

/**
 * Shared constants and the pending "Live" push: a tapped live notification opens the splash screen
 * with the streamer's id, the live id and its RTM token, which the live list then opens.
 */
public class AppConstants {
    /** "fragment" extra of HomeActivity that opens the own profile. */
    public static final String MY_PROFILE = "my_profile";

    /** Pending live push (set by getNotificationData, cleared once the live is opened). */
    public static String loginId;
    public static String liveId;
    public static String rtmtoken;
    /** Live id of the last "Live" push received. */
    public static String streamLiveId;

    /** Remote-config values ("android_force_update_version", "android_force_update"). */
    public static String android_force_update_version = "0.0";
    /**
     * Kept as text, not as a boolean, and starts as "False" until remote config replaces it.
     */
    public static String Firebase_force_update = "False";

    /** Date and time of a new stream schedule: sent to the server (English) and shown (device locale). */
    public static final SimpleDateFormat mmm_dd_yyyy = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.ENGLISH);
    /**
     * Same pattern as mmm_dd_yyyy, but month names and AM/PM follow the device locale. Its output
     * is for display, not for sending to the server.
     */
    public static final SimpleDateFormat mmm_dd_yyyy_with_locale = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());

    /**
     * Flag drawables of the country picker, one per country of assets/countryCodes.json in its
     * order; the project has no flag art, so every entry is one placeholder flag.
     */
    public static int[] countries_icon = new int[249];

    static {
        // Filled once, when the class loads. Every index from 0 to 248 holds the placeholder, so
        // any in-range country position gets a real drawable id, never 0.
        Arrays.fill(countries_icon, R.drawable.flag_placeholder);
    }

    /** Keeps the live the launch intent of a tapped "Live" notification points at. */
    public static void getNotificationData(Intent intent) {
        // The fields change only when the intent carries liveId, so an intent without it leaves an
        // earlier pending live in place. loginId and rtmtoken become null if their extras are
        // missing.
        if (intent != null && intent.hasExtra("liveId")) {
            loginId = intent.getStringExtra("loginId");
            liveId = intent.getStringExtra("liveId");
            rtmtoken = intent.getStringExtra("rtmtoken");
        }
    }
}
