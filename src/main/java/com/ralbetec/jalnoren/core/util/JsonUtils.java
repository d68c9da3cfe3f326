/*
 * Converts objects to and from JSON with one static Gson instance, which Gson allows to be shared
 * between threads.
 */
package com.ralbetec.jalnoren.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON through one shared Gson. {@link JsonUtil} is the same under its other name.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null for null, empty or malformed JSON. */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
