/* Stand-in for the MG player SDK's string helper. */
package com.rallerel.imgo.util;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
