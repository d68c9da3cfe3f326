/*
 * isEmpty decides by runtime type: null, blank character sequences, empty collections, maps and
 * object arrays count as empty. isNotEmpty is its negation.
 */
package com.ralbetec.jalnoren.core.service.util;

import java.util.Collection;
import java.util.Map;

/** Null-or-empty checks for strings, collections and maps. */
public class EmptyUtil {

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            // Whitespace counts as empty, e.g. "   " is empty.
            return ((CharSequence) value).toString().trim().length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length == 0;
        }
        // Any other type, including a primitive array such as int[], is never empty.
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
