/*
 * A RelativeLayout that passes each size change on to one optional listener, after the normal
 * layout handling.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The video page's root layout; tells a listener when its size changes (rotation, split screen).
 */
public class VideoRelativeLayout extends RelativeLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    /**
     * Holds one listener at a time; setting a new one replaces the old, and null turns the
     * callbacks off.
     */
    private OnSizeChangedListener onSizeChangedListener;

    public VideoRelativeLayout(Context context) {
        super(context);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Super runs first, so the layout's own handling is done before the listener reacts. The
        // first layout also arrives here, with an old width and height of 0.
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
