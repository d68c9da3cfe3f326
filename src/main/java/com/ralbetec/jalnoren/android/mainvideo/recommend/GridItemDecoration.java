/*
 * Adds an equal, dp-based inset on all four sides of every grid cell.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the recommend grid: a small gap around every cell.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPACE_DP = 4;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converts dp to px and truncates: 4 dp is 8 px at density 2.0 and 6 px at 1.5. At 2.0,
        // neighbouring cells end up 16 px apart.
        int space = (int) (SPACE_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(space, space, space, space);
    }
}
