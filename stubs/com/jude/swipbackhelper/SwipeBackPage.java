/* Stand-in for the SwipeBackHelper library: the per-activity settings page; it only keeps the values. */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {

    private final Activity activity;
    private boolean swipeBackEnable;
    private float edgePercent;
    private float scrollThreshold;
    private float sensitivity;
    private boolean relateEnable;
    private int relateOffset;
    private final List<d> listeners = new ArrayList<>();

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    /** Swipe back on or off. */
    public SwipeBackPage b(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    /** Edge width as a share of the screen. */
    public SwipeBackPage a(float percent) {
        edgePercent = percent;
        return this;
    }

    /** Share of the screen past which a swipe closes the page. */
    public SwipeBackPage b(float threshold) {
        scrollThreshold = threshold;
        return this;
    }

    /** Gesture sensitivity (0..1). */
    public SwipeBackPage c(float value) {
        sensitivity = value;
        return this;
    }

    /** Moves the page below along with this one. */
    public SwipeBackPage a(boolean enable) {
        relateEnable = enable;
        return this;
    }

    /** Offset in pixels of the page below. */
    public SwipeBackPage a(int offset) {
        relateOffset = offset;
        return this;
    }

    public SwipeBackPage a(d listener) {
        // Stored only; no listener is ever called here, since no swipe is handled.
        listeners.add(listener);
        return this;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }
}
