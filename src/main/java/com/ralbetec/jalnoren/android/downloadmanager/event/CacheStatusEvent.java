package com.ralbetec.jalnoren.android.downloadmanager.event;

/**
 * Posted by the video download page with its page type and whether it has items (1) or not (0).
 */
public class CacheStatusEvent {

    private final int type;
    private final int status;

    public CacheStatusEvent(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
