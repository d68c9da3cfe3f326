/*
 * Stacks a SwipeRefreshLayout that holds a RecyclerView above a footer text, inside a vertical
 * LinearLayout. A pull-down refresh goes to the OnRefreshListener given to setup. A downward
 * scroll that reaches the bottom shows the loading text and calls onLoadMore once, but only while
 * load-more is enabled and no load or refresh is running. No further load starts until the caller
 * ends this one with setLoadingMore(false), which also hides the footer.
 */
package com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A RecyclerView with pull-down refresh (onRefresh) and load-more at the end of the list
 * (onLoadMore, while load-more is enabled). A load started by scrolling ends with
 * setLoadingMore(false); setLoadingMore(true) shows the "more" footer.
 */
public class SuperRefreshRecyclerView extends LinearLayout {

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final TextView footerText;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Gates both the scroll trigger and the footer; true by default.
     */
    private boolean loadingMoreEnable = true;
    /**
     * Set only by setLoadingMore. isLoadingMore reports it, but the scroll trigger never checks
     * it.
     */
    private boolean loadingMore;
    /**
     * Set when a scroll starts a load and cleared only by setLoadingMore(false); while it is true,
     * more scrolling at the bottom starts nothing.
     */
    private boolean loadInFlight;

    public SuperRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the list all the height the footer does not take, so the
        // footer stays visible below it.
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        // 10 dp converted to pixels and truncated: a density of 2.75 gives 27 px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        footerText.setPadding(0, pad, 0, pad);
        footerText.setVisibility(GONE);
        addView(footerText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 means the content moved up, toward the end of the list.
                // canScrollVertically(1) returning false means the last items are fully shown.
                // Upward scrolls and scrolls during a refresh never start a load.
                if (dy > 0 && loadingMoreEnable && !loadInFlight && !swipeLayout.isRefreshing()
                        && !view.canScrollVertically(1)) {
                    // Set before the listener is called, so a scroll made inside onLoadMore cannot
                    // start a second load.
                    loadInFlight = true;
                    footerText.setText("正在加载…");
                    footerText.setVisibility(VISIBLE);
                    // The footer shows even when no listener is set, and stays until
                    // setLoadingMore(false).
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    /** Sets the layout manager and the two listeners. */
    public void setup(RecyclerView.LayoutManager layoutManager, final OnRefreshListener refreshListener,
                      OnLoadMoreListener loadMoreListener) {
        // Must run before the list is used, because a RecyclerView without a layout manager lays
        // out no items.
        recyclerView.setLayoutManager(layoutManager);
        this.loadMoreListener = loadMoreListener;
        // The wrapper lets refreshListener be null; the spinner keeps showing until
        // setRefreshing(false).
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /** The same as setup. */
    public void init(RecyclerView.LayoutManager layoutManager, OnRefreshListener refreshListener,
                     OnLoadMoreListener loadMoreListener) {
        setup(layoutManager, refreshListener, loadMoreListener);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshEnabled(boolean enabled) {
        // Disabling the swipe layout stops pull-down refresh; the list itself still scrolls.
        swipeLayout.setEnabled(enabled);
    }

    public boolean isRefreshing() {
        return swipeLayout.isRefreshing();
    }

    public void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
    }

    public boolean isLoadingMore() {
        // True while a scroll-started load runs, or after setLoadingMore(true).
        return loadingMore || loadInFlight;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // Clears the in-flight flag and hides the footer, so the next scroll to the bottom can
        // load again.
        if (!loadingMore) {
            loadInFlight = false;
            footerText.setVisibility(GONE);
        } else {
            // Shows the idle pull-up text, not the loading text; this path does not block the
            // scroll trigger.
            footerText.setText("上拉加载更多");
            footerText.setVisibility(loadingMoreEnable ? VISIBLE : GONE);
        }
    }

    public void setLoadingMoreEnable(boolean enable) {
        this.loadingMoreEnable = enable;
        // Re-enabling does not bring the footer back; only a later load or setLoadingMore(true)
        // shows it.
        if (!enable) {
            footerText.setVisibility(GONE);
        }
    }
}
