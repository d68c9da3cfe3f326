/* Stand-in for the MG player SDK's preferences helper: one SharedPreferences file. */
package com.rallerel.imgo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallerel.imgo.BaseApplication;

public final class PreferencesUtil {

    private static final String FILE = "imgo_preferences";

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getContext();
        return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    public static String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    public static void putInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }
}
