/*
 * Thin wrappers over android.util.Log. d, debug, log and print write at debug level, i and info at
 * info level, and warn and error at their own levels.
 */
package com.ralbetec.jalnoren.core.util;

import android.util.Log;

/**
 * Logcat output under the names the app calls. Messages without a tag go under {@link #TAG}.
 */
public class LogUtils {

    public static final String TAG = "jalnoren";
    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Same as d(msg) and print(msg): debug level under TAG.
     */
    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
