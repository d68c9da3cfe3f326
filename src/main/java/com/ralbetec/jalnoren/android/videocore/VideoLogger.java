/*
 * Sends the player module's debug messages to Logcat behind one static switch, which is on by
 * default; log writes nothing after setEnabled(false).
 */
package com.ralbetec.jalnoren.android.videocore;

import android.util.Log;

/**
 * Log output of the player module, under one switch.
 */
public class VideoLogger {

    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            // valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(message));
        }
    }
}
