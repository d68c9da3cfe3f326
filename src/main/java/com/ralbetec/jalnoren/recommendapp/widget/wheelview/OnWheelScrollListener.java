/*
 * Called by WheelView on touch down, and on touch up or cancel, once per drag for each registered
 * listener.
 */
package com.ralbetec.jalnoren.recommendapp.widget.wheelview;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface OnWheelScrollListener {

    void onWheelScrollStarted(WheelView wheel);

    void onWheelScrollFinished(WheelView wheel);
}
