/*
 * Every item gets the same inset on all four sides, so neighbours end up 8dp apart while the
 * grid's outer edges get 4dp.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing around the cells of the age recommend grid: 4dp on every side of each item.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    static final int SPACE_DP = 4;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Truncated to int, so density 2.75 gives 11 px.
        int space = (int) (SPACE_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
