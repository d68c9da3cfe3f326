/*
 * Turns a millisecond count into a clock string, truncating to whole seconds and always formatting
 * with Locale.US digits.
 */
package com.ralbetec.jalnoren.recommendapp.play.util;

import java.util.Locale;

/**
 * Play times for the player's labels.
 */
public class TimeFormatter {

    /** milliseconds as "mm:ss", or "h:mm:ss" from one hour on; negative values count as 0. */
    public static String formatTime(long millis) {
        // Integer division truncates, so 999 ms shows as 00:00 and 1999 ms as 00:01.
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // Example: 3,725,000 ms is 3725 s, which gives 1 hour, 2 minutes and 5 seconds, shown as
        // 1:02:05; 65,000 ms has no hours and shows as 01:05.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
