/*
 * Singleton holding one volatile visibility flag. Each report overwrites it, so it reflects only
 * the last caller, and reads from any thread see the latest write.
 */
package com.ralbetec.jalnoren.core.service.visibility;

/** Remembers whether the offline page that reported last is visible to the user. */
public class VisibilityManager {

    private static final VisibilityManager INSTANCE = new VisibilityManager();
    private volatile boolean pageVisible;

    public static VisibilityManager getInstance() {
        return INSTANCE;
    }

    public void onPageVisibleChanged(boolean visible) {
        this.pageVisible = visible;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }
}
