/*
 * Stacks a header state line, the subclass's scrolling view filling the remaining height, and a
 * footer state line. Touches are only watched, never taken: onInterceptTouchEvent records where a
 * press started and, on a long enough downward drag at the top, sets refreshing and calls the
 * listener. Subclasses call onContentScrolled on each scroll so that a load can start at the end.
 * refreshing and loading block each other. The caller must call onPullDownComplete or
 * onPullUpComplete to clear them, or no further event fires.
 */
package com.ralbetec.jalnoren.recommendapp.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A container around a scrolling view (the refreshable view) that asks for new data: dragging
 * down at the top fires onPullDownToRefresh (when pull-refresh is on), and reaching the end of the
 * content fires onPullUpToLoad (when pull-load and scroll-load are on and there is more data).
 * Each fires once until onPullDownComplete / onPullUpComplete. A footer line shows the load state.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToLoad(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerText;
    private final TextView footerText;
    private final int touchSlop;
    /**
     * May be null; both triggers still set their flag and show their state line without a
     * listener, so the completion calls are still needed to reset them.
     */
    private OnRefreshListener<T> refreshListener;
    /**
     * Pull-down refresh starts on, while both load switches start off, so loading at the end needs
     * both setters set to true.
     */
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    /**
     * Starts true; while false, no load is triggered.
     */
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * Y of the last ACTION_DOWN, from which the drag distance is measured.
     */
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerText = stateText(context);
        headerText.setText("正在刷新…");
        headerText.setVisibility(GONE);
        addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called from this constructor, so it runs before a subclass's own fields are initialised,
        // and an override must not rely on them.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the scrolling view fill whatever the two state lines leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerText = stateText(context);
        footerText.setVisibility(GONE);
        addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView stateText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        // 10dp of vertical padding, truncated rather than rounded.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        return text;
    }

    /** Builds the scrolling view this container wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its last item. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.refreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        this.pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        this.scrollLoadEnabled = enabled;
    }

    /**
     * With no more data the footer stays as an end notice; with more data it hides only when no
     * load is running, so a loading notice is kept.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (!hasMoreData) {
            footerText.setText("没有更多了");
            footerText.setVisibility(VISIBLE);
        } else if (!loading) {
            footerText.setVisibility(GONE);
        }
    }

    public void onPullDownComplete() {
        refreshing = false;
        headerText.setVisibility(GONE);
    }

    /**
     * Hides the footer only when more data remains, so the end notice set by setHasMoreData(false)
     * survives the completion call.
     */
    public void onPullUpComplete() {
        loading = false;
        if (hasMoreData) {
            footerText.setVisibility(GONE);
        }
    }

    /** Called by subclasses when the content scrolled; starts a load at the end if allowed. */
    protected void onContentScrolled() {
        // loading is set before the listener runs, so later scroll callbacks during the same load
        // do nothing until onPullUpComplete.
        if (scrollLoadEnabled && pullLoadEnabled && hasMoreData && !loading && !refreshing && isReadyForPullUp()) {
            loading = true;
            footerText.setText("正在加载…");
            footerText.setVisibility(VISIBLE);
            if (refreshListener != null) {
                refreshListener.onPullUpToLoad(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the press point is recorded; nothing is reset on release or cancel.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The drag must exceed four times the system touch slop: with a slop of 24 pixels,
                // that means more than 96 pixels below the press point.
                if (pullRefreshEnabled && !refreshing && !loading && dy > touchSlop * 4 && isReadyForPullDown()) {
                    refreshing = true;
                    headerText.setVisibility(VISIBLE);
                    if (refreshListener != null) {
                        refreshListener.onPullDownToRefresh(this);
                    }
                }
                break;
            default:
                break;
        }
        // Always false, so the child keeps the whole gesture and scrolls normally; the refresh is
        // a side effect of watching it.
        return false;
    }
}
