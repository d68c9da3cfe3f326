/*
 * Singleton that only forwards page visibility changes to VisibilityManager, so both names update
 * the same single flag.
 */
package com.ralbetec.jalnoren.core.service.visibility;

/** Same as {@link VisibilityManager}, under the name some pages use. */
public class PageVisibilityManager {

    private static final PageVisibilityManager INSTANCE = new PageVisibilityManager();

    public static PageVisibilityManager getInstance() {
        return INSTANCE;
    }

    public void onPageVisibilityChanged(boolean visible) {
        VisibilityManager.getInstance().onPageVisibleChanged(visible);
    }
}
