/*
 * Converts dp to whole pixels using the system display density, rounding to the nearest pixel.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.res.Resources;

/**
 * dp to pixels with the display density of the system.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds instead of truncating: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }
}
