/*
 * Decides per attached child whether a divider follows it, and applies the same test twice.
 * getItemOffsets reserves the drawable's intrinsic height or width after that child, and onDraw
 * paints the drawable into exactly that gap. Changes to itemCount, startPosition or showDivider
 * apply at the next layout and draw pass.
 */
package com.ralbetec.jalnoren.android.listen.audio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a list whose adapter may hold rows besides the data rows (headers, footers): the
 * drawable goes below each of the itemCount data rows from startPosition on, except the last one,
 * and only while showDivider is set. Without an item count every row but the last gets one.
 * Vertical or horizontal.
 */
public class MultiItemDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    /**
     * -1 means unset; dividers then run up to the adapter's last row.
     */
    private int itemCount = -1;
    private int startPosition = 0;
    private boolean showDivider = true;

    public MultiItemDivider(Context context, int orientation, int drawableRes) {
        this.divider = ContextCompat.getDrawable(context, drawableRes);
        this.orientation = orientation;
    }

    /** How many data rows there are. */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /** Adapter position of the first data row. */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Example: a header at 0, five data rows from 1 and a footer at 6 (adapter count 7), with
     * startPosition 1 and itemCount 5. End is 6, so rows 1 to 4 get a divider, while the last data
     * row 5, the header and the footer do not.
     */
    private boolean hasDividerAfter(RecyclerView parent, View child) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        // NO_POSITION covers children that are being removed or not yet bound to a position.
        if (!showDivider || adapter == null || position == RecyclerView.NO_POSITION || position < startPosition) {
            return false;
        }
        int end = itemCount >= 0 ? startPosition + itemCount : adapter.getItemCount();
        // Taking the smaller end keeps an itemCount larger than the adapter from putting a divider
        // after the adapter's last row.
        return position + 1 < Math.min(end, adapter.getItemCount());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null || !hasDividerAfter(parent, view)) {
            // Rows without a divider reserve no space, and neither does any row when the drawable
            // failed to load.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDividerAfter(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin and spans the list's width inside its
                // padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + divider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
