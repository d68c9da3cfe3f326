/* Stand-in for the MG JSON helper library: JSON through Gson. */
package com.cyvenor.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String objectToJsonString(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    /** Parses the text; malformed JSON throws (JsonSyntaxException). */
    public static <T> T jsonStringToGenericObjectThrowsException(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
