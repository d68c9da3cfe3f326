/*
 * Adapts app category beans to SortListAdapter. The name comes from sort_name, the highlight from
 * is_check, and taps go to an optional AdapterView item listener.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ralbetec.jalnoren.recommendapp.bean.AppSortBean;

import java.util.List;

/**
 * The app categories of an age page; the checked one is highlighted and a tap is passed to the
 * item click listener with its position.
 */
public class SortAdapter extends SortListAdapter<AppSortBean> {

    private AdapterView.OnItemClickListener onItemClickListener;

    public SortAdapter(Context context, List<AppSortBean> sorts) {
        super(context, sorts);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    protected String getName(AppSortBean sort) {
        return sort.getSort_name();
    }

    @Override
    protected boolean isSelected(AppSortBean sort) {
        return sort.is_check();
    }

    @Override
    protected void onSortClick(View v, int position) {
        if (onItemClickListener != null) {
            // No AdapterView exists here, so parent is null and the id equals the position:
            // tapping the third category calls onItemClick(null, v, 2, 2). Without a listener,
            // taps do nothing.
            onItemClickListener.onItemClick(null, v, position, position);
        }
    }
}
