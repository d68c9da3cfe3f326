/*
 * Pads a toolbar for the status bar through StatusBarUtils.setToolbarPadding, so repeated calls on
 * one view pad it only once.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.view.View;

/** Same as {@link ToolbarUtils#setup(View)}. */
public class ToolbarHelper {

    public static void adjust(View toolbar) {
        StatusBarUtils.setToolbarPadding(toolbar);
    }
}
