/*
 * Reads and writes int values, including a badge view version code, in the default preferences
 * file.
 */
package com.ralbetec.jalnoren.android.modulebase.util;

import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;

public class BadgePrefs {

    public static int getBadgeViewVersionCode() {
        // getInstance() with no name also switches the shared SharedPrefs instance back to the
        // default file.
        return SharedPrefs.getInstance().getInt("badge_view_version_code", 0);
    }

    public static void setBadgeViewVersionCode(int badgeViewVersionCode) {
        SharedPrefs.getInstance().putInt("badge_view_version_code", badgeViewVersionCode);
    }

    public static int getPrefInt(String key) {
        return SharedPrefs.getInstance().getInt(key, 0);
    }

    public static void putPrefInt(String key, int value) {
        SharedPrefs.getInstance().putInt(key, value);
    }
}
