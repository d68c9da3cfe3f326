/*
 * Two default methods let a listener override either one. Overriding onChanged alone means
 * onWheelChanged is never reached, and overriding neither leaves a listener that does nothing.
 */
package com.ralbetec.jalnoren.recommendapp.widget.wheelview;

/**
 * Told when the current item of a wheel changed. The wheel calls onChanged, which passes on to
 * onWheelChanged; listeners override either.
 */
public interface OnWheelChangedListener {

    default void onChanged(WheelView wheel, int oldValue, int newValue) {
        onWheelChanged(wheel, oldValue, newValue);
    }

    default void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
    }
}
