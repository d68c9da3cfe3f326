/*
 * Hides a header by scrolling the whole layout: onMeasure gives it exactly maxY more height than
 * it was offered, which is how far the header can scroll away. onInterceptTouchEvent decides per
 * drag whether to take the gesture from the children, onTouchEvent turns finger movement into
 * scrollBy, scrollTo clamps every position into 0 to maxY, and onScrollChanged reports each new
 * position. The page's scrollable view is consulted only for downward drags.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout of a header (first child) above a page (last child, e.g. a ViewPager). A drag
 * upwards first scrolls the header away up to topOffset pixels from the top; a drag downwards
 * brings it back once the current page's scrollable view is at its top. The current page is set
 * with setCurrentScrollableContainer; listeners get (scrollY, maxScrollY).
 */
public class HeaderScrollView extends LinearLayout {

    /** Told the scroll position and the largest one. */
    public interface ScrollListener {
        void onScroll(int scrollY, int maxScrollY);
    }

    /** The same as ScrollListener (name used by the app detail page). */
    public interface OnScrollListener extends ScrollListener {
    }

    /**
     * The current page; when it is null, or returns no view, the page counts as being at its top,
     * so downward drags always bring the header back.
     */
    private ScrollContainer.OnGlobalStateClickListener container;
    private ScrollListener scrollListener;
    private int topOffset;
    /**
     * Header height minus topOffset, never below zero, recomputed on each measure; a 600 pixel
     * header with topOffset 150 gives 450.
     */
    private int maxY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(ScrollContainer.OnGlobalStateClickListener container) {
        this.container = container;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first child is a header only when there are two or more children; with one child
        // there is no scroll range.
        View header = getChildCount() > 1 ? getChildAt(0) : null;
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = Math.max(0, header.getMeasuredHeight() - topOffset);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY));
        } else {
            maxY = 0;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private boolean isPageAtTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    // Upward drags are taken while the header is not fully hidden; downward ones
                    // only while it is partly hidden and the page cannot scroll up any more, so
                    // the page scrolls back to its own top first.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && isPageAtTop())) {
                        dragging = true;
                        // Resetting lastY makes the first scroll step count from the point of
                        // capture, not from the press.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // A finger moving down gives a positive dy and a negative scroll, which brings the
                // header back.
                scrollBy(0, (int) -dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With maxY 450, a request for 500 lands on 450 and one for -20 on 0.
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, target);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t, maxY);
        }
    }
}
