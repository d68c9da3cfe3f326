/*
 * Formats a list position as a two-digit, zero-padded prefix followed by a space.
 */
package com.ralbetec.jalnoren.core.util;

import java.util.Locale;

/**
 * Number prefixes of list items.
 */
public class NumberFormatUtil {

    /** The prefix of the index-th item: 1 gives "01 ", 12 gives "12 ". */
    public static String formatIndex(int index) {
        // Locale.US keeps ASCII digits whatever the device locale; 123 gives "123 ".
        return String.format(Locale.US, "%02d ", index);
    }
}
