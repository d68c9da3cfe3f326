/*
 * Describes one guide view: how to inflate it, which side of the target it anchors to, and its
 * offsets, which GuideController multiplies by screen density.
 */
package com.ralbetec.jalnoren.android.modulebase.widget.guide;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A view shown by a guide next to the highlighted target. Offsets are in dp.
 */
public interface GuideComponent {

    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_BOTTOM = 3;
    int ANCHOR_RIGHT = 4;
    /**
     * The controller treats ANCHOR_OVER, and any unknown value, alike: the view is placed at the
     * target's top-left corner plus the offsets.
     */
    int ANCHOR_OVER = 5;

    View createView(LayoutInflater inflater);

    /** Where the view goes relative to the target: one of the ANCHOR_ values. */
    int getGuideType();

    int getOffsetX();

    int getOffsetY();

    /** Space kept free below the view. */
    int getOffsetBottom();
}
