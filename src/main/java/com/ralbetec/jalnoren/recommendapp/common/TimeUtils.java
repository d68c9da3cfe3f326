/*
 * Forwards same-day checks on millisecond times to TimeUtil.isSameDayOfMillis.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.jalnoren.android.fw.helper.TimeUtil;

/**
 * Time checks of the community screens.
 */
public class TimeUtils {

    /** Whether two millisecond times fall on the same local day. */
    public static boolean isSameDay(long millis1, long millis2) {
        return TimeUtil.isSameDayOfMillis(millis1, millis2);
    }
}
