/*
 * Adds horizontal insets only to grid items that span two columns. Edge items get 14 dp on their
 * outer side, middle items get 7 dp on both sides, and all other items get no offset. The parent
 * must use a GridLayoutManager, since getItemOffsets casts to it directly.
 */
package com.ralbetec.jalnoren.android.listen.main.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Description: RecyclerView的分割线
 */

public class MainItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Returns the grid's span count, or -1 when the layout manager is not a GridLayoutManager.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int spanCount = getSpanCount(parent);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) layoutManager).getSpanSizeLookup();
        // This is the span index of the item's first cell. For example, in a six-span grid three
        // two-span items start at 0, 2 and 4 and get left/right insets of 14/0, 7/7 and 0/14 dp,
        // so every gap is 7 dp and both edges are 14 dp.
        int column = lookup.getSpanIndex(position, spanCount);
        int spanSize = lookup.getSpanSize(position);
        if (spanSize == 2) { //占两格的item
            if (column == 0) {  //最左列
                outRect.left = dpToPx(14);  //设置左边距为14dp
                outRect.bottom = 0;
                outRect.right = 0;
                outRect.top = 0;
            } else if (column == 4) { //最右列
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.right = dpToPx(14);
                outRect.top = 0;
            } else {    //中间列
                outRect.left = dpToPx(7);
                outRect.bottom = 0;
                outRect.right = dpToPx(7);
                outRect.top = 0;
            }
        } else {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;
        }
    }

    /**
     * dp转px
     */
    private int dpToPx(float dp) {
        // Scales by the system display density and truncates; 14 dp at density 2.625 gives 36.75,
        // which the cast turns into 36 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
