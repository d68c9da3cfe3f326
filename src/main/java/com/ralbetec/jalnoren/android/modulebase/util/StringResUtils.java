/*
 * Looks up a string resource by id through CommonApplication's context.
 */
package com.ralbetec.jalnoren.android.modulebase.util;

import com.ralbetec.jalnoren.core.CommonApplication;

public class StringResUtils {

    public static String getString(int resId) {
        return CommonApplication.getContext().getResources().getString(resId);
    }
}
