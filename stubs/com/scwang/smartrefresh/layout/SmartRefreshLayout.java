/* Stand-in for the SmartRefreshLayout library: a FrameLayout holding the content view. Pulling the
 * content down past a threshold (when it cannot scroll up) fires the refresh listener; pulling it up
 * at its end, or scrolling to the end with auto load-more on, fires the load-more listener. The
 * finish... calls put the content back. Both the plain and the short method names the app uses. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, j, h {

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;
    private int reboundDuration = 300;
    private float footerRate = 2f;

    private OnRefreshListener onRefreshListener;
    private com.scwang.smartrefresh.layout.c.c refreshListener;
    private com.scwang.smartrefresh.layout.c.a loadMoreListener;
    private com.scwang.smartrefresh.layout.d.d oldLoadMoreListener;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int dragMode = NONE;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (enableAutoLoadMore && canLoadMore() && content != null && content.isShown()
                    && !content.canScrollVertically(1) && content.canScrollVertically(-1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canRefresh() {
        return enableRefresh && !refreshing && !loading;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && !refreshing && !loading;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canRefresh() && !content.canScrollVertically(-1)) {
                    dragMode = PULL_DOWN;
                    return true;
                }
                if (dy < -touchSlop && canLoadMore() && !content.canScrollVertically(1)) {
                    dragMode = PULL_UP;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (content == null || dragMode == NONE) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = dy / 2f;
                if (dragMode == PULL_DOWN) {
                    content.setTranslationY(Math.max(0f, offset));
                } else {
                    content.setTranslationY(Math.min(0f, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = Math.abs(content.getTranslationY());
                int mode = dragMode;
                dragMode = NONE;
                if (moved >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mode == PULL_DOWN) {
                        content.animate().translationY(triggerDistance).setDuration(reboundDuration).start();
                        startRefresh();
                    } else {
                        content.animate().translationY(-triggerDistance).setDuration(reboundDuration).start();
                        startLoadMore();
                    }
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void settle() {
        View content = content();
        if (content != null) {
            content.animate().translationY(0f).setDuration(reboundDuration).start();
        }
    }

    private void startRefresh() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.a_(this);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        if (oldLoadMoreListener != null) {
            oldLoadMoreListener.a_(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        if (loadMoreListener != null) {
            loadMoreListener.a(this);
        }
        if (oldLoadMoreListener != null) {
            oldLoadMoreListener.a(this);
        }
        if (loadMoreListener == null && oldLoadMoreListener == null) {
            loading = false;
        }
    }

    // ---- plain names ----

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return h(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return k(true);
    }

    // ---- short names ----

    /** Load more on or off. */
    public SmartRefreshLayout a(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    /** Refresh on or off. */
    public SmartRefreshLayout b(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    /** Auto load-more on reaching the end, on or off. */
    public SmartRefreshLayout c(boolean enabled) {
        return setEnableAutoLoadMore(enabled);
    }

    public SmartRefreshLayout d(boolean enabled) {
        flagD = enabled;
        return this;
    }

    public SmartRefreshLayout e(boolean enabled) {
        flagE = enabled;
        return this;
    }

    public SmartRefreshLayout f(boolean enabled) {
        flagF = enabled;
        return this;
    }

    /** Rebound animation duration in ms. */
    public SmartRefreshLayout d(int duration) {
        reboundDuration = Math.max(0, duration);
        return this;
    }

    /** Footer drag rate. */
    public SmartRefreshLayout d(float rate) {
        footerRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout e(float rate) {
        return d(rate);
    }

    /** Finishes the refresh after the given delay in ms. */
    public SmartRefreshLayout e(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                h(true);
            }
        }, Math.max(0, delay));
        return this;
    }

    /** Finishes the refresh. */
    public SmartRefreshLayout g() {
        return h(true);
    }

    /** Finishes the refresh (success or not). */
    public SmartRefreshLayout h(boolean success) {
        refreshing = false;
        settle();
        return this;
    }

    /** Sets or clears the no-more-data state. */
    public SmartRefreshLayout j(boolean noMore) {
        noMoreData = noMore;
        return this;
    }

    @Override
    public SmartRefreshLayout l(boolean noMore) {
        return j(noMore);
    }

    /** Finishes the load-more (success or not). */
    public SmartRefreshLayout k(boolean success) {
        loading = false;
        settle();
        return this;
    }

    /** Finishes the load-more. */
    public SmartRefreshLayout m() {
        return k(true);
    }

    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.c listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.c.a listener) {
        loadMoreListener = listener;
        if (listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    public SmartRefreshLayout a(com.scwang.smartrefresh.layout.d.d listener) {
        oldLoadMoreListener = listener;
        if (listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
