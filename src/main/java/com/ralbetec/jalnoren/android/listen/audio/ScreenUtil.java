/*
 * Compares the display's real metrics, which include system decorations, with its usable metrics,
 * which leave out the navigation bar. From the two it gets both the full screen height and the
 * bar's height.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes for the play page: the whole screen height (with the navigation bar) and the
 * height of the virtual navigation bar shown now (0 without one).
 */
public class ScreenUtil {

    /** Height of the whole screen in pixels, the navigation bar included. */
    public static int getScreenHeight(Context context) {
        Display display = display(context);
        if (display == null) {
            // Without a display only the resource metrics are available, and these may leave the
            // navigation bar out.
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        return real.heightPixels;
    }

    /** Height in pixels of the virtual navigation bar: the screen minus the part apps may use. */
    public static int getVirtualBarHeight(Context context) {
        Display display = display(context);
        if (display == null) {
            return 0;
        }
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        // For example, real 2340 and usable 2214 give a 126-pixel bar; the clamp keeps odd metrics
        // from giving a negative height.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    private static Display display(Context context) {
        // An activity's own window manager is used; other contexts go through the window service,
        // which may be absent.
        if (context instanceof Activity) {
            return ((Activity) context).getWindowManager().getDefaultDisplay();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }
}
