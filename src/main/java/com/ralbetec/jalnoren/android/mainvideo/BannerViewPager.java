/*
 * Extends ViewPager to tell an optional listener when a touch gesture starts and when it ends.
 * dispatchTouchEvent reports the event first, then lets the pager handle it as usual.
 */
package com.ralbetec.jalnoren.android.mainvideo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class BannerViewPager extends ViewPager {

    /**
     * Stays null until set; while it is null, events are not reported.
     */
    private ViewPagerTouchListener touchListener;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Uses getAction() unmasked; the down and up of a single-pointer gesture still match.
        // CANCEL is reported as onTouchUp, so every onTouchDown is followed by onTouchUp.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.e("onTouch", "ACTION_DOWN");
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.e("onTouch", "ACTION_UP");
                if (touchListener != null) {
                    touchListener.onTouchUp();
                }
                break;
        }
        try {
            // Exceptions thrown while the pager handles the event are printed and swallowed, and
            // the event is then reported as consumed.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    public interface ViewPagerTouchListener {
        void onTouchDown();
        void onTouchUp();
    }

    /**
     * Replaces any earlier listener, and passing null stops notifications.
     */
    public void setOnViewPagerTouchEventListener(ViewPagerTouchListener listener) {
        this.touchListener = listener;
    }
}
