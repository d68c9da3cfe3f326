/*
 * A failure to resolve the id comes from Context.getString, as it would for any other caller.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * Reads resources through the application context, for code that has no context at hand.
 */
public class ResUtils {

    public static String getString(int resId) {
        return BaseApplication.getContext().getString(resId);
    }
}
