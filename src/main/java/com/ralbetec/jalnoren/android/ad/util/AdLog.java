/*
 * Thin wrappers over the Android log that print the text null in place of a null message.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.util.Log;

public class AdLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
