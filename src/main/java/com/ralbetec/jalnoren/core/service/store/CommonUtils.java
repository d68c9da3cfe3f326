/*
 * One static check: null, empty and whitespace-only strings such as "  " all count as empty.
 */
package com.ralbetec.jalnoren.core.service.store;

/** String checks used by the store lists. */
public class CommonUtils {

    /** True for a string with any non-blank character. */
    public static boolean isNotEmpty(String value) {
        return value != null && value.trim().length() > 0;
    }
}
