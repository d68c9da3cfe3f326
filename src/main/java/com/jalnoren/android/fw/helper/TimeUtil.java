/*
 * Compares two epoch-millisecond instants by calendar date in the device's default time zone,
 * checking both the year and the day of the year. For example, 23:59 and 00:01 the next day are
 * not the same day.
 */
package com.jalnoren.android.fw.helper;

import java.util.Calendar;

/**
 * 时间工具.
 */
public class TimeUtil {

    /** 两个毫秒时间是否在(本地时区的)同一天 */
    public static boolean isSameDayOfMillis(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
