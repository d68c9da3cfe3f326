/*
 * Makes room for a translucent status bar above a toolbar. It reads the system status bar height
 * and adds it to the toolbar's top padding and, when the height is fixed, to its height.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status bar helpers for screens drawn under a translucent status bar.
 */
public class StatusBarUtils {

    /**
     * Pushes the toolbar's content below the status bar: its top padding grows by the status bar
     * height and a fixed height grows with it. Done once per view (remembered in a tag), and only
     * from KitKat on, where the bar can be translucent.
     */
    public static void setToolbarPadding(View toolbar) {
        if (toolbar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Boolean.TRUE.equals(toolbar.getTag(com.ralbetec.jalnoren.core.service.R.id.common_tag_status_bar_padding))) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(toolbar.getContext());
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        // Only a fixed positive height is grown. MATCH_PARENT and WRAP_CONTENT are negative and
        // are left alone. For example, a 147 px toolbar under a 63 px bar becomes 210 px.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            toolbar.setLayoutParams(params);
        }
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarHeight,
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        // This tag is what turns repeated calls on the same view into no-ops. Without it, each
        // call would add the height again.
        toolbar.setTag(com.ralbetec.jalnoren.core.service.R.id.common_tag_status_bar_padding, Boolean.TRUE);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension, so the padding then stays unchanged.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
