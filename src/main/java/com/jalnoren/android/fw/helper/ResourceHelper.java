/*
 * Static helpers for inflating layouts and for converting dp to pixels with the application's
 * display metrics.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 资源帮助类.
 */
public class ResourceHelper {

    /** 加载布局(不附加到父布局) */
    public static View loadLayout(Context context, int layoutResID) {
        // With a null root, the layout's own root layout_ attributes are not applied; the caller
        // supplies params when adding the view.
        return LayoutInflater.from(context).inflate(layoutResID, null);
    }

    /** dp转px */
    public static int Dp2Px(float dp) {
        // Rounds to the nearest pixel: at density 1.5, 10dp gives 15px and 3dp gives 4.5, rounded
        // to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                BaseApplication.getContext().getResources().getDisplayMetrics()));
    }

    /** dp转px */
    public static int getPxFromDip(float dp) {
        return Dp2Px(dp);
    }
}
