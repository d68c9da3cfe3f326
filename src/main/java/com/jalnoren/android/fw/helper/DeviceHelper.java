/*
 * Reads display size and brand data through the application context.
 */
package com.jalnoren.android.fw.helper;

import android.os.Build;
import android.util.DisplayMetrics;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 设备信息帮助类.
 */
public class DeviceHelper {

    /**
     * The metrics are read again on every call, so the values follow the current resources, such
     * as a rotation.
     */
    private static DisplayMetrics metrics() {
        return BaseApplication.getContext().getResources().getDisplayMetrics();
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** 屏幕高度(px) */
    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** 是否为该品牌的设备(不区分大小写) */
    public static boolean isBrand(String brand) {
        // Matches either Build.BRAND or Build.MANUFACTURER, ignoring case; a null brand never
        // matches.
        return brand != null && (brand.equalsIgnoreCase(Build.BRAND) || brand.equalsIgnoreCase(Build.MANUFACTURER));
    }
}
