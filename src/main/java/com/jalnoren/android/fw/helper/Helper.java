/*
 * Null and emptiness checks over strings, collections, maps and arrays, plus length-capped cutting
 * of text.
 */
package com.jalnoren.android.fw.helper;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 通用判断帮助类: null / empty checks and string cutting.
 */
public class Helper {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    /**
     * Empty means null, a blank char sequence, an empty collection, map or array.
     * Any other non-null object (numbers included) is not empty.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Whitespace counts as empty: "  " is empty, while " a " is not.
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Array.getLength also handles primitive arrays such as int[], which cannot be cast to
        // Object[].
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * 截取字符串: texts longer than maxLen keep their first maxLen characters followed by "...".
     */
    public static String cutStr(String str, int maxLen) {
        if (str == null) {
            return "";
        }
        // A maxLen of 0 or less turns cutting off and returns the text unchanged.
        if (maxLen <= 0 || str.length() <= maxLen) {
            return str;
        }
        // The result is maxLen + 3 characters long: cutStr("abcdef", 3) gives "abc...".
        return str.substring(0, maxLen) + "...";
    }
}
