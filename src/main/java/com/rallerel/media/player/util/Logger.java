/*
 * Wraps android.util.Log with an on/off switch and printf-style formatting that never throws on a
 * bad format.
 */
package com.rallerel.media.player.util;

import android.util.Log;

/**
 * Player log; messages may be format strings with arguments.
 */
public class Logger {

    /**
     * Switches off verbose, debug and info output only; error always logs.
     */
    public static boolean enabled = true;

    public static void verbose(String tag, String msg, Object... args) {
        if (enabled) {
            Log.v(tag, format(msg, args));
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (enabled) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (enabled) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            // A null message logs the text "null" instead of failing inside Log.
            return "null";
        }
        if (args == null || args.length == 0) {
            // Without arguments the message is logged as is, so a '%' in plain text is never
            // parsed.
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }
}
