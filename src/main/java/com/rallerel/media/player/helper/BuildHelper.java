/*
 * Static checks of the running device's API level, so callers can branch on it without repeating
 * the comparisons.
 */
package com.rallerel.media.player.helper;

import android.os.Build;

public class BuildHelper {

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isApi14_IceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isApi16_JellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * True on API 17 and below.
     */
    public static boolean isApiLess18_JellyBeanMR2() {
        return Build.VERSION.SDK_INT < 18;
    }
}
