/*
 * Wraps one private SharedPreferences file under a fixed name, so the player's boolean flags
 * persist across app runs.
 */
package com.rallerel.media.player.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the player remembers between runs (e.g. which codec profiles failed on this device).
 */
public class PreferenceStore {

    private static final String NAME = "imgo_media_player";

    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        // The application context is used so the store does not depend on the lifetime of the
        // context passed in. MODE_PRIVATE keeps the file to this app.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putBoolean(key, value).apply();
    }
}
