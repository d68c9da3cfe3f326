/*
 * Expandable item contract: the adapter reads the flag, the sub items and the nesting level to
 * insert or remove children.
 */
package com.ralbetec.jalnoren.core.adapter.entity;

import java.util.List;

/**
 * An item that can show its sub items right below it in the same list (see
 * BaseQuickAdapter#expand and #collapse).
 */
public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Nesting level: 0 for top-level items. */
    int getLevel();
}
