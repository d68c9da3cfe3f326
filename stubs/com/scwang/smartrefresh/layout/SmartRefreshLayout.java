/* Stand-in for the SmartRefreshLayout library: the pull-to-refresh container of standin.PullRefreshFrame
 * around the content view (first child). Pulling the content down fires the refresh listener; pulling
 * it up at its end, or scrolling to the end with auto load-more on, fires the load-more listener. The
 * finish... calls put the content back. A footer view after the content shows at the bottom while it loads more. Both the plain and the short method names the app uses. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import standin.PullRefreshFrame;

public class SmartRefreshLayout extends PullRefreshFrame implements RefreshLayout, j, h {

    private boolean noMoreData;
    private boolean flagD;
    private boolean flagE;
    private boolean flagF;
    private float footerRate = 2f;

    private OnRefreshListener onRefreshListener;
    private com.scwang.smartrefresh.layout.c.c refreshListener;
    private com.scwang.smartrefresh.layout.c.a loadMoreListener;
    private com.scwang.smartrefresh.layout.d.d oldLoadMoreListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoLoadMore = true;
    }

    /** The content is the first child; a footer the layout puts after it (CommonFooter) is not. */
    @Override
    protected boolean isContent(View v) {
        return v == getChildAt(0);
    }

    /** The footer sits at the bottom, under the content, and shows while the content is pulled up or loads more. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 1; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).gravity = Gravity.BOTTOM;
            getChildAt(i).setVisibility(GONE);
        }
    }

    @Override
    protected void onDrag(int mode, float offset) {
        showFooter(mode == PULL_UP);
    }

    @Override
    protected void startLoadMore() {
        showFooter(true);
        super.startLoadMore();
    }

    @Override
    protected void onSettle() {
        showFooter(false);
    }

    private void showFooter(boolean show) {
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    protected boolean canLoadMore() {
        return super.canLoadMore() && !noMoreData;
    }

    @Override
    protected void notifyRefresh() {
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

    @Override
    protected boolean notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.a(this);
        }
        if (oldLoadMoreListener != null) {
            oldLoadMoreListener.a(this);
        }
        return loadMoreListener != null || oldLoadMoreListener != null;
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
        autoLoadMore = enabled;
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
        // The success flag is ignored here, whereas the library's finishRefresh(boolean) passes it
        // on so the header can show whether the refresh worked.
        stopRefresh();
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
        // As with h, success is ignored, whereas the library's footer shows the outcome.
        stopLoadMore();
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
