/*
 * Forwards to AppEnvironment.isDetailPageEnabled, whose static flag starts as true.
 */
package com.ralbetec.jalnoren.core.service.util;

/** Whether app details open in the app's own detail page; see {@link AppEnvironment}. */
public class AppDetailHelper {

    public static boolean isInnerDetailEnabled() {
        return AppEnvironment.isDetailPageEnabled();
    }
}
