/* Stand-in for the MG player SDK's date helper: time stamps as text. */
package com.rallerel.imgo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    private DateUtil() {
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getTimeSFM(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMs));
    }

    /** "yyyyMMddHHmmss" (no separators) */
    public static String getTimeSFMNone(long timeMs) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(timeMs));
    }
}
