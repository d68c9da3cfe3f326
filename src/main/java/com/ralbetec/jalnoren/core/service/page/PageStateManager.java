package com.ralbetec.jalnoren.core.service.page;

/** Whether the album detail page is open (active); the page sets it and clears it on destroy. */
public class PageStateManager {

    private static final PageStateManager INSTANCE = new PageStateManager();
    private volatile boolean active;

    public static PageStateManager getInstance() {
        return INSTANCE;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
