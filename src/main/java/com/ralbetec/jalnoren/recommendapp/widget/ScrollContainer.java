/*
 * Holds the interface HeaderScrollView calls to find the current page's scrollable view, whose
 * ability to scroll up decides downward drags.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.view.View;

/**
 * Names the pieces a HeaderScrollView works with.
 */
public interface ScrollContainer {

    /**
     * A page below the header of a HeaderScrollView: it hands over the view that scrolls its
     * content, so the header scrolls away first and the page then scrolls on.
     */
    interface OnGlobalStateClickListener {

        View getScrollableView();
    }
}
