/*
 * BadgeViewHelper passes every touch to performTouch and returns its result unchanged.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.view.MotionEvent;

/**
 * A view with a badge: its own touch handling, which the badge helper falls back to.
 */
public interface BadgeTouchHandler {

    boolean performTouch(MotionEvent event);
}
