/*
 * Caches row child views by id through getView, and the setters reach the children through it and
 * return this so calls chain. addOnClickListener forwards a child's clicks to the adapter given by
 * setAdapter. Until setAdapter has run, clicks are dropped. Each click's layout position is turned
 * into a data index by subtracting the adapter's header count.
 */
package com.ralbetec.jalnoren.core.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link BaseQuickAdapter}: finds child views once and keeps them, sets their
 * content, and reports clicks on registered children to the adapter's child-click listener.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views by id, filled lazily by getView, so findViewById runs once per id as long as the
     * view is found.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    void setAdapter(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        // When the id is not in the row, a miss stores null, so the next call searches again. A
        // wrong view type fails only at the caller's assignment, because the cast is unchecked.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** VISIBLE or INVISIBLE (the view keeps its space). */
    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Clicks on this child go to the adapter's OnItemChildClickListener with the child view and
     * the item's position in the data.
     */
    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        View view = getView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter == null) return;
                    // The data index is the layout position minus the header rows: with one
                    // header, a row at layout position 3 reports item 2.
                    int position = getLayoutPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    adapter.dispatchItemChildClick(v, position - adapter.getHeaderLayoutCount());
                }
            });
        }
        return this;
    }
}
