/*
 * Shows a window of rows centred on currentItem. All child views are rebuilt from the adapter
 * whenever the item, adapter, row count or cyclic flag changes. Touch handling takes every gesture
 * away from the children and turns vertical finger travel into whole-row steps. Each step goes
 * through setCurrentItem, which wraps around or stops at the ends and tells the changing
 * listeners. The adapter's list of row views is cleared and refilled by every rebuild, so it
 * always matches the rows shown.
 */
package com.ralbetec.jalnoren.recommendapp.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbetec.jalnoren.recommendapp.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows a few rows around the current item, the current one in the middle.
 * Dragging up or down moves the current item one row per row height (wrapping around when
 * cyclic); each change is told to the changing listeners, and the start and end of a drag to the
 * scrolling listeners.
 */
public class WheelView extends LinearLayout {

    /**
     * Null until setViewAdapter; with no adapter the wheel has no rows and setCurrentItem does
     * nothing.
     */
    private ArrayWheelAdapter<?> adapter;
    /**
     * The number of rows built is 2 * (this / 2) + 1: 5 gives 5 rows, 4 also gives 5, and 1 gives
     * 1. Dragging divides the view height by this value to get the step size.
     */
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Finger y of the last touch event, in view pixels.
     */
    private float lastY;
    /**
     * Finger travel not yet turned into a row step; a positive value means the finger moved up.
     */
    private float dragRemainder;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Keeps currentItem inside the new adapter's range without telling listeners; an empty
        // adapter sets it to 0.
        if (currentItem >= itemsCount()) {
            currentItem = Math.max(0, itemsCount() - 1);
        }
        rebuild();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no items the call is ignored entirely.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range, negatives included: with 5 items, -1 becomes 4 and 7 becomes 2.
            // Without cyclic, an out-of-range index is dropped.
            index = ((index % count) + count) % count;
        }
        // The same index causes no rebuild and no callback.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuild();
            // Iterates over a copy, so a listener may add listeners during the callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    /** Moves to item index; the rows are rebuilt at once, so animated changes nothing. */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void rebuild() {
        // Rows are rebuilt from scratch; children are never reused.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Cleared before getItem refills it, so the adapter's list holds only this build's rows,
        // from top to bottom.
        adapter.clearItemViews();
        int count = itemsCount();
        // Math.max with 1 keeps a count of 0 or less from building no middle row; half is then 0
        // and a single row is built.
        int half = Math.max(visibleItems, 1) / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            View row;
            if (cyclic && count > 0) {
                // Wraps each index, so with 3 items and 5 rows around item 0 the rows show items
                // 1, 2, 0, 1, 2; the same item can appear twice.
                row = adapter.getItem(((index % count) + count) % count, this);
            } else if (index >= 0 && index < count) {
                row = adapter.getItem(index, this);
            } else {
                // An empty spacer keeps the current row in the middle near the ends of a
                // non-cyclic wheel.
                row = new View(getContext());
            }
            row.setAlpha(offset == 0 ? 1f : 0.4f);
            // Height 0 with weight 1 splits the wheel's height equally among the rows.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true, so child rows never receive touches and every gesture goes to onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pixels per step: a wheel 250 pixels high with 5 visible items steps every 50 pixels.
        // Math.max with 1 keeps the step size above zero before layout; at zero the loop below
        // would never end.
        int rowHeight = Math.max(1, getHeight() / Math.max(visibleItems, 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragRemainder = 0;
                // Stops a parent, such as a scroll view, from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onWheelScrollStarted(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up adds a positive amount.
                dragRemainder += lastY - event.getY();
                lastY = event.getY();
                // Turns whole rows into steps and keeps the rest: 120 pixels at 50 per row gives
                // two forward steps and leaves 20. At a non-cyclic end each step is still used up,
                // so dragging past the end does nothing.
                while (Math.abs(dragRemainder) >= rowHeight) {
                    int step = dragRemainder > 0 ? 1 : -1;
                    dragRemainder -= step * rowHeight;
                    setCurrentItem(currentItem + step);
                }
                return true;
            // Up and cancel both end the drag; the current item stays where the last step left it,
            // with no settling motion.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onWheelScrollFinished(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
