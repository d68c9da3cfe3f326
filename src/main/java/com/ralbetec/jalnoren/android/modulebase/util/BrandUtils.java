/*
 * Tells from Build.BRAND whether the device is an oppo, vivo, honor or huawei phone.
 */
package com.ralbetec.jalnoren.android.modulebase.util;

import android.os.Build;

public class BrandUtils {

    //是否是 特殊品牌：oppo vivo 华为 荣耀
    public static boolean isSpecialBrand() {
        return isOppo() || isVivo() || isHonorOrHuawei();
    }

    public static boolean isVivo() {
        // The comparison ignores case, so "VIVO" and "vivo" both match.
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isHonorOrHuawei() {
        return "honor".equalsIgnoreCase(Build.BRAND)
                || "huawei".equalsIgnoreCase(Build.BRAND);
    }
}
