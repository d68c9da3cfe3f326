/*
 * The host view must implement BadgeTouchHandler and call drawBadge from its own drawing with its
 * canvas; the helper itself only keeps a showing flag and a radius, and invalidates the host
 * whenever the flag changes.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a red dot badge on a view (a {@link BadgeTouchHandler}) at the chosen edge, shown or
 * hidden on request. Touches go on to the view's own handling.
 */
public class BadgeViewHelper {

    public enum BadgeAlignment {
        RightTop, RightCenter, RightBottom
    }

    private final View view;
    private final BadgeTouchHandler touchHandler;
    private final BadgeAlignment alignment;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private boolean showing;

    public BadgeViewHelper(BadgeTouchHandler touchHandler, Context context, AttributeSet attrs, BadgeAlignment alignment) {
        this.touchHandler = touchHandler;
        // The handler is cast to View, so a handler that is not a View fails here with a
        // ClassCastException.
        this.view = (View) touchHandler;
        this.alignment = alignment;
        paint.setColor(Color.parseColor("#FFFF4040"));
        // 4dp in pixels, for example 12 on a density-3 screen.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return touchHandler.performTouch(event);
    }

    public void drawBadge(Canvas canvas) {
        if (!showing) {
            return;
        }
        // x puts the circle's right edge on the inner edge of the right padding; y does the same
        // against the top or bottom padding, or takes the vertical middle for RightCenter.
        float x = view.getWidth() - view.getPaddingRight() - radius;
        float y;
        switch (alignment) {
            case RightTop:
                y = view.getPaddingTop() + radius;
                break;
            case RightBottom:
                y = view.getHeight() - view.getPaddingBottom() - radius;
                break;
            default:
                y = view.getHeight() / 2f;
                break;
        }
        canvas.drawCircle(x, y, radius, paint);
    }

    public void showBadge() {
        showing = true;
        view.invalidate();
    }

    public void hideBadge() {
        showing = false;
        view.invalidate();
    }
}
