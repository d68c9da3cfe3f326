/*
 * Reads the rounded-corner size from an integer resource through the application context, so the
 * value is a plain int with no density scaling.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.CommonApplication;

/**
 * dimen
 */

public class DimenUtil {


    /**
     * 获取圆角大小
     */
    public static int getRoundCornerSize() {
        return CommonApplication.getContext().getResources().getInteger(R.integer.replaceable_dimen_round_corner_size);

    }

}
