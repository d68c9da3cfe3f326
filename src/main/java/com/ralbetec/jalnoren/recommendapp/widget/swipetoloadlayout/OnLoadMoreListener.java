/*
 * Called by SuperRefreshRecyclerView when a downward scroll reaches the bottom of the list.
 */
package com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout;

/**
 * Told when the list was scrolled to its end and more items should be loaded.
 */
public interface OnLoadMoreListener {

    void onLoadMore();
}
