/*
 * Passes a page type and a status to CacheCountEvent; getType and getStatus only read them back
 * through getPageType and getState, so either name gives the same values.
 */
package com.ralbetec.jalnoren.android.downloadmanager.event;

/**
 * The name under which the video download page posts its {@link CacheCountEvent}: its page type
 * (2) and whether it has items (1, the toolbar shows "manage") or not (0, hidden). The offline
 * screens receive it as a CacheCountEvent and send their next toolbar action to that page type.
 */
public class CacheStatusEvent extends CacheCountEvent {

    public CacheStatusEvent(int type, int status) {
        super(type, status);
    }

    public int getType() {
        return getPageType();
    }

    public int getStatus() {
        return getState();
    }
}
