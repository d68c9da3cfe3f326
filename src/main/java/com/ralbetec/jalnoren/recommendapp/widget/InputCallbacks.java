/*
 * The nested InputCallback lets a page implement either getScrollableView or getScrollView; by
 * default the first forwards to the second, and a page that overrides neither reports null.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.view.View;

/**
 * Callbacks of the app detail pages.
 */
public interface InputCallbacks {

    /**
     * A page of the app detail under its HeaderScrollView; pages name their scrolling view by
     * getScrollableView() or getScrollView().
     */
    interface InputCallback extends ScrollContainer.OnGlobalStateClickListener {

        @Override
        default View getScrollableView() {
            return getScrollView();
        }

        default View getScrollView() {
            return null;
        }
    }
}
