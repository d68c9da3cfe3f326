/*
 * Turns two-finger movement into rotation steps. The slope between the first two pointers is
 * recorded at a pointer down or up event with exactly two pointers. On each move, the change in
 * that line's angle is sent to the listener along with the fingers' midpoint.
 */
package com.ralbetec.jalnoren.android.appdetail.productimage.photoview;

import android.view.MotionEvent;

public class RotationGestureDetector {
    private float x0;
    private float y0;
    private float x1;
    private float y1;
    private float currentSlope;
    private float lastSlope;
    private RotationListener listener;

    public RotationGestureDetector(RotationListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    lastSlope = calculateSlope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = calculateSlope(event);
                    // atan maps a slope to -90..90 degrees, so slope 0 then 1 gives 45-0 = 45.
                    // Crossing vertical flips the sign: for example, 89 to -89 gives -178, which
                    // the 120 limit drops. lastSlope still advances either way.
                    double deltaDegree = Math.toDegrees(Math.atan(currentSlope)) - Math.toDegrees(Math.atan(lastSlope));
                    // filter to keep the degree in a reasonable range.
                    if (Math.abs(deltaDegree) <= 120) {
                        listener.onRotate((float) deltaDegree, (x1 + x0) / 2, (y1 + y0) / 2);
                    }
                    lastSlope = currentSlope;
                }
                break;
        }
    }

    private float calculateSlope(MotionEvent event) {
        x0 = event.getX(0);
        y0 = event.getY(0);
        x1 = event.getX(1);
        y1 = event.getY(1);
        return (y1 - y0) / (x1 - x0);
    }
}
