/*
 * Makes every scroll of this Scroller take one fixed time, whatever time the caller asks for.
 */
package com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls all last the set duration (to slow down ViewPager page changes).
 */
public class SpeedScroller extends Scroller {

    /**
     * In milliseconds, the unit Scroller uses for durations; this value holds until
     * setScrollDuration changes it.
     */
    private int duration = 250;

    public SpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        // The caller's duration is discarded: a request for 600 with the default in place still
        // takes 250.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The four-argument form would otherwise use Scroller's own default time, so it also goes
        // through the fixed duration.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
