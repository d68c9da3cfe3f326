/*
 * Adapts SortListAdapter for circle categories: a category's name and select flag supply its label
 * and highlight, and a tap passes the tapped position to SortClickListener.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.view.View;

import com.ralbetec.jalnoren.recommendapp.bean.CircleSortBean;

import java.util.List;

/**
 * The circle categories at the left of "all circles"; the selected one is highlighted and a tap
 * tells the listener its index.
 */
public class CircleSortAdapter extends SortListAdapter<CircleSortBean> {

    /** Told the index of the tapped category. */
    public interface SortClickListener {
        void onSortClick(int index);
    }

    private final SortClickListener listener;

    public CircleSortAdapter(Context context, List<CircleSortBean> sorts, SortClickListener listener) {
        super(context, sorts);
        this.listener = listener;
    }

    @Override
    protected String getName(CircleSortBean sort) {
        return sort.getName();
    }

    @Override
    protected boolean isSelected(CircleSortBean sort) {
        // The highlight comes from the flag on the bean, so the screen changes the flags to move
        // it.
        return sort.isSelect();
    }

    @Override
    protected void onSortClick(View v, int position) {
        // With no listener, taps are ignored.
        if (listener != null) {
            listener.onSortClick(position);
        }
    }
}
