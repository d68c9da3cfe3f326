/*
 * An immutable two-int message whose getters include aliases, so each page can read it by the name
 * it uses. For example, new CacheActionEvent(1, 2) answers 1 to getType, getPageType and
 * getTabIndex, and 2 to getAction and getValue.
 */
package com.ralbetec.jalnoren.android.downloadmanager.event;

/**
 * Posted by the offline screens' toolbar to the page that owns the edit mode: the page (tab) it is
 * meant for and the action, 1 = enter edit mode, 2 = leave it. The pages read the page under
 * several names (type, page type, tab index) and the action as action or value.
 */
public class CacheActionEvent {

    private final int type;
    private final int action;

    public CacheActionEvent(int type, int action) {
        this.type = type;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public int getPageType() {
        return type;
    }

    public int getTabIndex() {
        return type;
    }

    public int getAction() {
        return action;
    }

    public int getValue() {
        return action;
    }
}
