/*
 * Null, emptiness and string-equality checks that other config helpers, such as SharedPrefs, use
 * to decide how to treat their arguments. isEmpty treats each known type by its own rule and falls
 * back to toString for anything else.
 */
package com.ralbetec.jalnoren.android.modulebase.config;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class ObjectUtils {

    /**
     * Check object is null or not null
     *
     * @param o 判断的对象
     * @return true:null;false:!null
     */
    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isNotNull(Object o) {
        return !isNull(o);
    }

    public static boolean isEmpty(Object o) {
        if (isNull(o)) {
            return true;
        }

        if (o instanceof String) {
            // Only the zero-length string counts; a string of spaces is not empty.
            return o.equals("");
        }

        if (o instanceof Date) {
            return ((Date) o).getTime() == 0L;
        }

        if (o instanceof Long) {
            // Long.MIN_VALUE and, below, Integer.MIN_VALUE count as empty, while zero does not.
            return (Long) o == Long.MIN_VALUE;
        }

        if (o instanceof Integer) {
            return (Integer) o == Integer.MIN_VALUE;
        }

        if (o instanceof Collection) {
            return ((Collection) o).size() == 0;
        }

        if (o instanceof Map) {
            return ((Map) o).size() == 0;
        }
        if (o instanceof JSONObject) {
            return !((JSONObject) o).keys().hasNext();
        }

        // Any other type is empty only when its toString yields an empty string.
        return o.toString().equals("");
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static boolean stringEquals(String s1, String s2, boolean isTrim) {
        return stringEquals(s1, s2, isTrim, false);
    }

    public static boolean stringEquals(String s1, String s2, boolean isTrim, boolean isIgnoreCase) {
        // Two nulls are equal, and one null against a non-null is unequal, before any trimming or
        // case folding.
        if (isNull(s1) && isNull(s2)) {
            return true;
        } else if (isNull(s1) && isNotNull(s2)) {
            return false;
        } else if (isNull(s2) && isNotNull(s1)) {
            return false;
        } else {
            if (isTrim) {
                if (isIgnoreCase) {
                    // Trims first and then lowercases, so " Abc" and "abc " are equal when both
                    // flags are set.
                    return s1.trim().toLowerCase().equals(s2.trim().toLowerCase());
                } else {
                    return s1.trim().equals(s2.trim());
                }
            } else {
                if (isIgnoreCase) {
                    return s1.toLowerCase().equals(s2.toLowerCase());
                } else {
                    return s1.equals(s2);
                }
            }
        }
    }
}
