/*
 * Wraps one private SharedPreferences file with typed getters and setters and a generic put/get
 * pair. The file is chosen once in the constructor and all methods share it. Every write goes
 * through apply, so memory is updated at once and the disk write happens in the background.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * One SharedPreferences file (the app's default file when the name is null).
 */
public class PreferenceHelper {

    private final SharedPreferences sp;

    public PreferenceHelper(Context context) {
        this(context, null);
    }

    public PreferenceHelper(Context context, String name) {
        // Uses the application context when there is one, so the helper does not keep the caller's
        // activity; otherwise the given context serves.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null name picks "<package>_preferences", the file PreferenceManager uses for default
        // preferences, so both see the same values.
        String file = name != null ? name : app.getPackageName() + "_preferences";
        sp = app.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /** Stores a String, Integer, Long, Float, Boolean or Set of Strings; null removes the key. */
    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type is stored as its toString text, so it comes back as a String.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** The stored value, or defaultValue when the key is missing or holds another type. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        // getAll is read so the stored type can be compared before returning; the typed getters
        // would throw on a type mismatch instead.
        Object value = sp.getAll().get(key);
        if (value == null) return defaultValue;
        // The default's class decides the accepted type. A stored Integer 5 with a default of 0L
        // returns 0L, because an Integer is not a Long; with a null default the value comes back
        // without this check.
        if (defaultValue != null && !defaultValue.getClass().isInstance(value)) return defaultValue;
        try {
            return (T) value;
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
