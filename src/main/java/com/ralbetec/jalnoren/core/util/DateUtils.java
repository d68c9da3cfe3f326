/*
 * Formats the current clock time with a caller-supplied SimpleDateFormat, so the result follows
 * that format's pattern and time zone.
 */
package com.ralbetec.jalnoren.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as text.
 */
public class DateUtils {

    /** Today (now) in the given format. */
    public static String getNowDate(SimpleDateFormat format) {
        return format.format(new Date());
    }
}
