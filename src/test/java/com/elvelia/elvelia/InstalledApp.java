/*
 * An App subclass used as the test application; it grants three permissions through Robolectric's
 * shadow before App's own startup runs.
 */
package com.elvelia.elvelia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.elvelia.elvelia.utils.App;

/**
 * The App as a phone installs it: the manifest's normal permissions (network, wake lock) are granted at install,
 * which Robolectric leaves to the test, before the App starts (robolectric.properties names this class).
 */
public class InstalledApp extends App {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WAKE_LOCK);
        // Called after the grant, so App.onCreate already sees the permissions as granted.
        super.onCreate();
    }
}
