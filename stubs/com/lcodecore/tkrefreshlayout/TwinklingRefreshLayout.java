/* Stand-in for the TwinklingRefreshLayout library: a FrameLayout holding the content view (first
 * child), with the header view above and the footer view below it. Pulling the content down when it
 * cannot scroll up fires onRefresh; pulling it up at its end, or scrolling to the end with auto
 * load-more on, fires onLoadMore. finishRefreshing / finishLoadmore put it back. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View content;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;

    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private int dragMode = NONE;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View c = content();
            if (autoLoadMore && canLoadMore() && c != null && c.isShown()
                    && !c.canScrollVertically(1) && c.canScrollVertically(-1)) {
                startLoadMore();
            }
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    private View content() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if ((headerView == null || v != headerView.getView())
                        && (bottomView == null || v != bottomView.getView())) {
                    content = v;
                    break;
                }
            }
        }
        return content;
    }

    private boolean canRefresh() {
        return enableRefresh && !refreshing && !loading;
    }

    private boolean canLoadMore() {
        return enableLoadmore && !refreshing && !loading;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null && headerView.getView() != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null && header.getView() != null) {
            View v = header.getView();
            content();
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
            content();
            addView(v, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerDistance, Gravity.BOTTOM));
            v.setVisibility(GONE);
        }
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean enable) {
        autoLoadMore = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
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
        View c = content();
        if (c == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canRefresh() && !c.canScrollVertically(-1)) {
                    dragMode = PULL_DOWN;
                    return true;
                }
                if (dy < -touchSlop && canLoadMore() && !c.canScrollVertically(1)) {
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
        View c = content();
        if (c == null || dragMode == NONE) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragMode == PULL_DOWN) {
                    c.setTranslationY(Math.max(0f, dy / 2f));
                    showHeader(true);
                } else {
                    float offset = Math.min(0f, dy / 2f);
                    c.setTranslationY(offset);
                    showFooter(true);
                    if (bottomView != null) {
                        bottomView.a(-offset / triggerDistance, triggerDistance, triggerDistance);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = Math.abs(c.getTranslationY());
                int mode = dragMode;
                dragMode = NONE;
                if (mode == PULL_UP && bottomView != null) {
                    bottomView.b(moved / triggerDistance, triggerDistance, triggerDistance);
                }
                if (moved >= triggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mode == PULL_DOWN) {
                        c.animate().translationY(triggerDistance).start();
                        startRefresh();
                    } else {
                        c.animate().translationY(-triggerDistance).start();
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

    private void settle() {
        View c = content();
        if (c != null) {
            c.animate().translationY(0f).start();
        }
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

    private void startRefresh() {
        refreshing = true;
        showHeader(true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loading = true;
        showFooter(true);
        if (bottomView != null) {
            bottomView.a(triggerDistance, triggerDistance);
        }
        if (listener != null) {
            listener.onLoadMore(this);
        } else {
            finishLoadmore();
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        settle();
    }

    public void finishLoadmore() {
        loading = false;
        if (bottomView != null) {
            bottomView.a();
        }
        settle();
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
