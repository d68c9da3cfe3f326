/*
 * Wraps one SharedPreferences file behind a single shared instance. Each getInstance call may
 * point that instance at a different file, and currentName records which named file is open, or
 * null for the default file. Readers and writers act on whichever file the last getInstance call
 * selected, so callers should fetch the instance right before using it.
 */
package com.ralbetec.jalnoren.android.modulebase.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralbetec.jalnoren.core.BaseApplication;

public class SharedPrefs {

    private static SharedPrefs instance = new SharedPrefs();
    private static String currentName = null;
    private SharedPreferences preferences = null;

    private SharedPrefs() {

    }

    /**
     * 默认的SharedPreferences文件（全局 preferences 名为 {packageName}_preferences）
     * 推荐只有用于不需要区分同名SharedPreferences文件时
     * 其他获取SharedPrefs请使用 getInstance(name)
     */
    public static SharedPrefs getInstance() {
        return getInstance(null);
    }

    /**
     * 获取对应SharedPreferences文件
     */
    public static SharedPrefs getInstance(String name) {
        if (instance == null) {
            instance = new SharedPrefs();
        }

        // A missing preferences object, or a request for the default file while the default is
        // open, reloads the file from the name.
        if (ObjectUtils.isNull(instance.preferences) || (ObjectUtils.isEmpty(name) && ObjectUtils.isEmpty(currentName))) {
            if (ObjectUtils.isEmpty(name)) {
                instance.preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
                currentName = null;
            } else {
                // Mode 0 is Context.MODE_PRIVATE.
                instance.preferences = BaseApplication.getContext().getSharedPreferences(name, 0);
                currentName = name;
            }
        } else {
            // Names are compared trimmed and case-sensitively, so " prefs" keeps an open "prefs"
            // file, while "Prefs" switches files.
            if (!ObjectUtils.stringEquals(name, currentName, true)) {
                if (ObjectUtils.isEmpty(name)) {
                    instance.preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
                    currentName = null;
                } else {
                    instance.preferences = BaseApplication.getContext().getSharedPreferences(name, 0);
                    currentName = name;
                }
            }
        }
        return instance;
    }

    public int getInt(String key) {
        // Missing keys read as 0.
        return preferences.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key) {
        // Missing keys read as false.
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putInt(String key, int paramInt) {
        SharedPreferences.Editor localEditor = preferences.edit();
        localEditor.putInt(key, paramInt);
        // commit writes to disk synchronously before returning.
        localEditor.commit();
    }

    public void putBoolean(String key, boolean paramBoolean) {
        SharedPreferences.Editor localEditor = preferences.edit();
        localEditor.putBoolean(key, paramBoolean);
        localEditor.commit();
    }
}
