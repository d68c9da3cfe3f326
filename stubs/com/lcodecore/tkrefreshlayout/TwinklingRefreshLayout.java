/* Stand-in for the TwinklingRefreshLayout library: the pull-to-refresh container of standin.PullRefreshFrame
 * with the header view above and the footer view below the content (first other child). Pulling down
 * fires onRefresh; pulling up at the end, or scrolling to the end with auto load-more on, fires
 * onLoadMore. finishRefreshing / finishLoadmore put it back. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import standin.PullRefreshFrame;

public class TwinklingRefreshLayout extends PullRefreshFrame {

    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The library's layout is a RelativeLayout, so the app may give its content RelativeLayout
     * params: here they become this frame's params with the same size and margins.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp != null && !(lp instanceof LayoutParams)) {
                child.setLayoutParams(lp instanceof MarginLayoutParams
                        ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(lp));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean isContent(View v) {
        return (headerView == null || v != headerView.getView())
                && (bottomView == null || v != bottomView.getView());
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null && headerView.getView() != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null && header.getView() != null) {
            View v = header.getView();
            addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
            v.setVisibility(GONE);
        }
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null && bottomView.getView() != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        if (bottom != null && bottom.getView() != null) {
            View v = bottom.getView();
            addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
            v.setVisibility(GONE);
        }
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setAutoLoadMore(boolean enable) {
        autoLoadMore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    @Override
    protected void onDrag(int mode, float offset) {
        if (mode == PULL_DOWN) {
            showHeader(true);
        } else {
            showFooter(true);
            if (bottomView != null) {
                // Both height arguments are triggerDistance here, where the library passes its
                // maximum and footer heights separately.
                bottomView.a(-offset / triggerDistance, triggerDistance, triggerDistance);
            }
        }
    }

    @Override
    protected void onRelease(int mode, float moved) {
        if (mode == PULL_UP && bottomView != null) {
            bottomView.b(moved / triggerDistance, triggerDistance, triggerDistance);
        }
    }

    private void showHeader(boolean show) {
        if (headerView != null && headerView.getView() != null) {
            headerView.getView().setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void showFooter(boolean show) {
        if (bottomView != null && bottomView.getView() != null) {
            bottomView.getView().setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onSettle() {
        if (!refreshing) {
            showHeader(false);
        }
        if (!loading) {
            showFooter(false);
            if (bottomView != null) {
                bottomView.b();
            }
        }
    }

    @Override
    protected void notifyRefresh() {
        showHeader(true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    protected boolean notifyLoadMore() {
        showFooter(true);
        if (bottomView != null) {
            bottomView.a(triggerDistance, triggerDistance);
        }
        if (listener != null) {
            listener.onLoadMore(this);
            return true;
        }
        return false;
    }

    @Override
    protected void stopLoadMore() {
        if (bottomView != null) {
            bottomView.a();
        }
        super.stopLoadMore();
    }

    public void finishRefreshing() {
        // The header gets no finish callback here, since IHeaderView has only getView, unlike the
        // library, which tells the header when refreshing ends.
        stopRefresh();
    }

    public void finishLoadmore() {
        stopLoadMore();
    }

    /** Short name of finishRefreshing(). */
    public void e() {
        finishRefreshing();
    }

    /** Short name of finishLoadmore(). */
    public void f() {
        finishLoadmore();
    }
}
