/*
 * Wraps Android SharedPreferences so callers read and write typed values by key, with one helper
 * per preferences file name. getInstance hands out a cached helper for each name from a shared
 * map. Each getter or setter looks the file up again through the application context held by
 * BaseApplication, so nothing is opened until a value is first read or written. Writes use apply,
 * so they reach memory at once and disk later.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.android.fw.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences帮助类: one instance per preferences file name.
 */
public class PreferencesHelper {

    /** 默认的配置文件名 */
    public static final String DEFAULT_NAME = "fw_preferences";

    /**
     * Guarded by the synchronized getInstance(String). A name maps to the same helper for the life
     * of the process, so two calls with "fw_guide" return one object.
     */
    private static final Map<String, PreferencesHelper> INSTANCES = new HashMap<>();

    private final String name;

    private PreferencesHelper(String name) {
        this.name = name;
    }

    public static PreferencesHelper getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static synchronized PreferencesHelper getInstance(String name) {
        PreferencesHelper helper = INSTANCES.get(name);
        if (helper == null) {
            helper = new PreferencesHelper(name);
            INSTANCES.put(name, helper);
        }
        return helper;
    }

    /**
     * Called on every access rather than cached, so BaseApplication.getContext() must already
     * return a context or the call throws.
     */
    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public float getFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
