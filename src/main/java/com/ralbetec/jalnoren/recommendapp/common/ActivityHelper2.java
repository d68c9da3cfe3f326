/*
 * Static helpers with no state. One sets a window's keyboard behaviour, and the others read Build
 * fields to tell device makers and the OS range apart.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window setup of the screens with an input box, and device facts.
 */
public class ActivityHelper2 {

    /** The keyboard starts hidden and the window resizes above it. */
    public static void init(Activity activity) {
        // A null activity is ignored; the two flags are combined so that both apply together.
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    public static boolean isSamsung() {
        // Checks manufacturer or brand for an exact match, ignoring case; a null field simply does
        // not match.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) || "samsung".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isLetv() {
        // Null fields become empty strings before lowercasing. Matching is by substring, so any
        // name that contains a marker counts.
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        String b = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        return m.contains("letv") || b.contains("letv") || m.contains("leeco") || b.contains("lemobile");
    }

    /** Lists under a web view draw wrongly with hardware layers on Android 5.x. */
    public static boolean needSoftwareLayer() {
        // True only for API levels 21 and 22.
        return Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23;
    }
}
