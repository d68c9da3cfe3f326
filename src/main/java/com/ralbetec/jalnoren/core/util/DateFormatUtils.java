/*
 * Turns an epoch-millisecond time into text with the caller's pattern, wrapping it in a Date
 * first.
 */
package com.ralbetec.jalnoren.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times (milliseconds since 1970) as text.
 */
public class DateFormatUtils {

    public static String format(long timeMillis, SimpleDateFormat format) {
        return format.format(new Date(timeMillis));
    }
}
