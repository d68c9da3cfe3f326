/*
 * Gives each item kind its own row layout: getDefItemViewType reads the type from the item, and
 * getLayoutId looks it up in the table that addItemType fills, which must hold every type before
 * its rows are created. Item types must differ from HEADER_VIEW and FOOTER_VIEW, which the base
 * adapter checks first.
 */
package com.ralbetec.jalnoren.core.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;

import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * {@link BaseQuickAdapter} for items of several kinds: each item's
 * {@link MultiItemEntity#getItemType()} is its view type, and {@link #addItemType} ties a type to
 * its row layout. An item whose type has no layout cannot be shown (IllegalStateException).
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        // A missing item gives type 0, which then needs a layout added for type 0.
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        // indexOfKey is negative for a type never added; e.g. after addItemType(1, ...) an item of
        // type 2 throws.
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return layouts.valueAt(index);
    }
}
