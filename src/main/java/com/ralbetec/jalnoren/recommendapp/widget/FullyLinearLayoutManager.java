/*
 * Vertical linear layout manager that auto-measures its RecyclerView to the content height and
 * refuses vertical scrolling, so an enclosing scroll container moves the whole list.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager for a RecyclerView inside a scrolling parent: the list does not
 * scroll by itself, so the parent scrolls it as a whole.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
