/*
 * Reports whether the first list item is visible, keeping the last reported state so each callback
 * fires only when that state changes.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.widget.AbsListView;

/**
 * A list scroll listener that tells when the top of the list comes into view (onTopVisible) and
 * when it scrolls out (onTopHidden); each is told once per change.
 */
public abstract class ScrollListener implements AbsListView.OnScrollListener {

    /**
     * Null until the first scroll callback, so that first call always reports one of the two
     * states.
     */
    private Boolean topVisible;

    public abstract void onTopVisible();

    public abstract void onTopHidden();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the position of the first visible item counts, so a partly scrolled-out first item
        // still counts as visible.
        boolean visible = firstVisibleItem == 0;
        if (topVisible == null || topVisible != visible) {
            topVisible = visible;
            if (visible) {
                onTopVisible();
            } else {
                onTopHidden();
            }
        }
    }
}
