/*
 * Builds one view per adapter position into a single horizontal row inside this scroll view, and
 * rebuilds the whole row whenever the adapter reports a change. A tap on a row child reports that
 * child's position to the listener. scrollToPosition stores the chosen position and enlarges its
 * child at once. After the start delay it scrolls so the child's centre meets the bar's centre,
 * then fires onRhythmEvent. The stored position survives rebuilds, so a new data set keeps the
 * same index raised.
 */
package com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal bar of icons (from a RhythmAdapter). Tapping an icon tells the listener;
 * scrollToPosition raises the icon of that position and, after the start delay, scrolls the bar
 * so it stands in the middle, then tells onRhythmEvent.
 */
public class RhythmLayout extends HorizontalScrollView {

    /**
     * The only direct child of this scroll view; all item views live in it, and a child's index
     * equals its adapter position.
     */
    private final LinearLayout itemsLayout;
    private RhythmAdapter adapter;
    private RhythmListener listener;
    private int startDelay;
    /**
     * Stays -1 until scrollToPosition accepts a position; rebuild reapplies the highlight only
     * once this is set.
     */
    private int currentPosition = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public RhythmLayout(Context context) {
        this(context, null);
    }

    public RhythmLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content width lets the row grow wider than the bar so it can scroll; match-parent
        // height fills the bar.
        addView(itemsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RhythmAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this bar.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Builds at once; with a null adapter it just empties the row.
        rebuild();
    }

    public void setRhythmListener(RhythmListener listener) {
        this.listener = listener;
    }

    public void setScrollRhythmStartDelayTime(int delay) {
        this.startDelay = delay;
    }

    private void rebuild() {
        itemsLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener reports its own index rather than
            // the loop's end value.
            final int position = i;
            // A null convertView means every rebuild creates fresh views, which start unscaled;
            // this is why the highlight is reapplied below.
            View item = adapter.getView(i, null, itemsLayout);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(position);
                    }
                }
            });
            itemsLayout.addView(item);
        }
        if (currentPosition >= 0) {
            highlight(currentPosition);
        }
    }

    private void highlight(int position) {
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            View child = itemsLayout.getChildAt(i);
            // Only the chosen child is scaled to 1.2 and every other child is reset to 1, so
            // raising a new position lowers the previous one.
            float scale = i == position ? 1.2f : 1f;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public void scrollToPosition(final int position) {
        // An out-of-range position or a missing adapter leaves both the highlight and the stored
        // position unchanged.
        if (position < 0 || adapter == null || position >= adapter.getCount()) {
            return;
        }
        currentPosition = position;
        highlight(position);
        // Deferring the scroll means the child's left and width are read when the runnable runs,
        // not at call time; a delay of 0 still waits for a later pass of the message queue.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View child = itemsLayout.getChildAt(position);
                if (child != null) {
                    // Centres the child: a child at left 300 with width 100 in a 400-wide bar
                    // gives target = 300 + 50 - 200 = 150. Math.max stops children near the start
                    // from asking for a negative scroll.
                    int target = child.getLeft() + child.getWidth() / 2 - getWidth() / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
                // Fired right after the smooth scroll starts, not when it ends, and fired even
                // when no child exists at the position.
                if (listener != null) {
                    listener.onRhythmEvent();
                }
            }
        }, startDelay);
    }
}
