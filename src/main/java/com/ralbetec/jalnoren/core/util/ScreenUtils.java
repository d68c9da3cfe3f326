/*
 * Reads pixel sizes: the screen's width and height from the display metrics, and a view's width,
 * measured on the spot when it has no laid-out width yet.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Screen and view sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** The measured width of a view, measuring it first if it has not been laid out. */
    public static int getViewWidth(View view) {
        if (view.getWidth() > 0) return view.getWidth();
        // An UNSPECIFIED spec lets the view take the size it wants, so the result is its natural
        // width and not one limited by a parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
