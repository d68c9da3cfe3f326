/*
 * An immutable pair fixed at construction. new CacheCountEvent(1, 2) answers 1 to both getPageType
 * and getMode, and 2 to getState.
 */
package com.ralbetec.jalnoren.android.downloadmanager.event;

/**
 * Posted by an offline page when its item count changes: the page type (0 video, 1 audio) and the
 * state of the toolbar's manage button (0 hidden, 1 "manage", 2 "cancel").
 */
public class CacheCountEvent {

    private final int pageType;
    private final int state;

    public CacheCountEvent(int pageType, int state) {
        this.pageType = pageType;
        this.state = state;
    }

    public int getPageType() {
        return pageType;
    }

    /** The page type, read as the mode the next toolbar action is meant for. */
    public int getMode() {
        return pageType;
    }

    public int getState() {
        return state;
    }
}
