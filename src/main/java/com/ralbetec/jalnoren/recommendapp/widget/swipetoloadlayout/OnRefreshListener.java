/*
 * Called by SuperRefreshRecyclerView when its swipe refresh layout starts a refresh.
 */
package com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout;

/**
 * Told when the user pulled the list down to refresh it.
 */
public interface OnRefreshListener {

    void onRefresh();
}
