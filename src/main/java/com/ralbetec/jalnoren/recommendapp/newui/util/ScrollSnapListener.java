/*
 * Acts only when scrolling stops and the list uses a GalleryLayoutManager, handing the list to its
 * snapToCenter; other states and layout managers are ignored.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.support.v7.widget.RecyclerView;

/**
 * Snaps a {@link GalleryLayoutManager} list: when a scroll comes to rest, the item nearest the
 * middle is scrolled into the middle and becomes the selected one.
 */
public class ScrollSnapListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A snap's own smooth scroll also ends idle, so this runs again until the item is centred
        // and selected.
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && recyclerView.getLayoutManager() instanceof GalleryLayoutManager) {
            ((GalleryLayoutManager) recyclerView.getLayoutManager()).snapToCenter(recyclerView);
        }
    }
}
