/*
 * One shared Gson is used for both writing and reading JSON. Reading turns empty input and any
 * parse or mapping failure into null instead of an exception. isJson reports whether text parses
 * as an object or an array.
 */
package com.jalnoren.android.fw.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON帮助类 over one shared Gson. Reading turns a JSON null where a String is expected into ""
 * (NullStringToEmptyAdapterFactory).
 */
public class JsonHelper {

    /**
     * Gson instances are thread-safe, so one static instance serves every caller.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
            .create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * @return the parsed value, or null when json is empty or not valid for type
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        if (Helper.isEmpty(json)) {
            return null;
        }
        try {
            // The cast is unchecked, so a wrong type only fails later as a ClassCastException
            // where the caller uses the value.
            return (T) GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        } catch (RuntimeException e) {
            // Other runtime failures, such as a JsonParseException from an adapter, also become
            // null.
            return null;
        }
    }

    /**
     * True when str is a JSON object or array (a bare string or number is not).
     */
    public static boolean isJson(String str) {
        if (Helper.isEmpty(str)) {
            return false;
        }
        try {
            // Primitives and JSON null parse without error but fail the check, so "123" gives
            // false and "[1]" gives true.
            JsonElement element = new JsonParser().parse(str);
            return element.isJsonObject() || element.isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
