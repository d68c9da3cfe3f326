/*
 * Three entry points that all pass the view to StatusBarUtils.setToolbarPadding. They share its
 * once-per-view tag and its KitKat check, so calling more than one of them on the same toolbar
 * still pads it only once.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.view.View;

/** Toolbar set-up for screens under a translucent status bar; see {@link StatusBarUtils}. */
public class ToolbarUtils {

    public static void init(View toolbar) {
        StatusBarUtils.setToolbarPadding(toolbar);
    }

    public static void setup(View toolbar) {
        StatusBarUtils.setToolbarPadding(toolbar);
    }

    public static void adjustToolbar(View toolbarRoot) {
        StatusBarUtils.setToolbarPadding(toolbarRoot);
    }
}
