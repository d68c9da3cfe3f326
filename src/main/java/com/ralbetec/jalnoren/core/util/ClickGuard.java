package com.ralbetec.jalnoren.core.util;

import android.os.SystemClock;

/**
 * Drops repeated clicks: a click within {@link #MIN_INTERVAL_MS} of the last accepted one counts
 * as fast.
 */
public class ClickGuard {

    public static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    /** True if this click came too soon after the last accepted click (and is not accepted). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
