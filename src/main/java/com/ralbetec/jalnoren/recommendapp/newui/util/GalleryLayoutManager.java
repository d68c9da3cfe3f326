/*
 * Sizes each child to one slot, the padded width or height divided by 2 × showItemCount + 1, and
 * centres an item by scrolling its start to showItemCount slots in. ScrollSnapListener, registered
 * on the attached RecyclerView, calls snapToCenter whenever scrolling stops; that either scrolls
 * the nearest item into the middle or, once it is there, records it as selected and tells the
 * OnItemSelectedListener. scrollToItem jumps to an item directly and, if the list has no size yet,
 * leaves the position pending so onLayoutCompleted redoes the jump once sizes are known.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A gallery row: a linear list whose items each take an equal share of the width (the selected
 * item in the middle with showItemCount items on each side), that settles with one item in the
 * middle and tells a listener which item that is. Scrolling to an item brings it to the middle.
 * The first and last showItemCount items can never be in the middle (start and end offsets), so
 * lists put blank items there.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private ScrollSnapListener scrollSnapListener;
    private OnItemSelectedListener onItemSelectedListener;
    private int itemSpace;
    private int showItemCount = 1;
    /**
     * Last position reported to the listener; NO_POSITION until the first report, and used to drop
     * repeats.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Position whose centring waits for a layout with a known size; set only by scrollToItem while
     * the extent is still 0.
     */
    private int pendingCenterPosition = RecyclerView.NO_POSITION;
    private RecyclerView recyclerView;

    public GalleryLayoutManager(int orientation) {
        super((Context) null, orientation, false);
    }

    public void setScrollSnapListener(ScrollSnapListener listener) {
        // Moves the registration when already attached; before attachment onAttachedToWindow
        // registers it, so the listener is never added twice.
        if (recyclerView != null && scrollSnapListener != null) {
            recyclerView.removeOnScrollListener(scrollSnapListener);
        }
        scrollSnapListener = listener;
        if (recyclerView != null && listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Space between items, in pixels. */
    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    /** How many items show on each side of the middle one. */
    public void setShowItemCount(int showItemCount) {
        // Negative counts become 0, which means one slot and no side items.
        this.showItemCount = Math.max(0, showItemCount);
        requestLayout();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        if (scrollSnapListener != null) {
            view.addOnScrollListener(scrollSnapListener);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (scrollSnapListener != null) {
            view.removeOnScrollListener(scrollSnapListener);
        }
        recyclerView = null;
    }

    private int slots() {
        return 2 * showItemCount + 1;
    }

    private int itemExtent() {
        // Example: 1080 px wide without padding and showItemCount 2 give 5 slots of 216 px.
        int total = getOrientation() == HORIZONTAL ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, total / slots());
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        int extent = itemExtent();
        if (extent > 0) {
            if (getOrientation() == HORIZONTAL) {
                // With itemSpace 11 the child is 205 wide with margins 5 and 6, so child plus
                // margins fill exactly one slot of 216.
                lp.width = Math.max(0, extent - itemSpace);
                lp.leftMargin = itemSpace / 2;
                lp.rightMargin = itemSpace - itemSpace / 2;
            } else {
                lp.height = Math.max(0, extent - itemSpace);
                lp.topMargin = itemSpace / 2;
                lp.bottomMargin = itemSpace - itemSpace / 2;
            }
        } else if (getOrientation() == HORIZONTAL) {
            // Before the list has a size, horizontal children fall back to their own width so they
            // can still be measured.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // A jump requested before sizes were known is redone once itemExtent is positive; it is
        // posted so the scroll runs after this layout pass, not inside it, and selection is left
        // to scrollToItem's own post.
        if (pendingCenterPosition != RecyclerView.NO_POSITION && itemExtent() > 0) {
            final int target = pendingCenterPosition;
            final int offset = itemExtent() * showItemCount;
            pendingCenterPosition = RecyclerView.NO_POSITION;
            if (recyclerView != null) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPositionWithOffset(target, offset);
                    }
                });
            }
            return;
        }
        // On the first layout with items and no selection yet, whatever sits nearest the middle is
        // reported.
        if (recyclerView != null && selectedPosition == RecyclerView.NO_POSITION && getItemCount() > 0) {
            notifySelected(recyclerView, getCenterPosition());
        }
    }

    /** Items that can never be in the middle at the start of the list. */
    public int getStartOffset() {
        return showItemCount;
    }

    /** Items that can never be in the middle at the end of the list. */
    public int getEndOffset() {
        return showItemCount;
    }

    public int getFirstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }

    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    /** The adapter position of the child nearest the middle, or NO_POSITION without children. */
    public int getCenterPosition() {
        View center = findCenterView();
        return center == null ? RecyclerView.NO_POSITION : getPosition(center);
    }

    private int parentCenter() {
        return getOrientation() == HORIZONTAL
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private int childCenter(View child) {
        return getOrientation() == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
    }

    private View findCenterView() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        int center = parentCenter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Ties keep the earlier child, because only a strictly smaller distance replaces it.
            int distance = Math.abs(childCenter(child) - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    /** Scrolls the item nearest the middle into the middle and selects it. */
    void snapToCenter(RecyclerView view) {
        View center = findCenterView();
        if (center == null) {
            return;
        }
        // An item inside the start or end offsets cannot be centred, so the list scrolls smoothly
        // to the nearest allowed position and the next idle snaps again.
        int position = clamp(getPosition(center));
        if (position != getPosition(center)) {
            smoothScrollToPosition(view, null, position);
            return;
        }
        // A positive delta means the child sits past the middle; scrolling by it brings the child
        // to the middle, and that scroll's own idle state calls this method again, which then
        // finds delta 0 and selects.
        int delta = childCenter(center) - parentCenter();
        if (delta != 0) {
            if (getOrientation() == HORIZONTAL) {
                view.smoothScrollBy(delta, 0);
            } else {
                view.smoothScrollBy(0, delta);
            }
            return;
        }
        notifySelected(view, position);
    }

    private int clamp(int position) {
        // Keeps position within startOffset to itemCount − 1 − endOffset: 10 items with
        // showItemCount 2 allow 2 to 7, so 9 becomes 7 and 0 becomes 2.
        int last = getItemCount() - 1 - getEndOffset();
        return Math.max(getStartOffset(), Math.min(position, Math.max(getStartOffset(), last)));
    }

    private void notifySelected(RecyclerView view, int position) {
        // Repeats of the current selection are dropped; item is null when the position has no
        // attached child.
        if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        View item = findViewByPosition(position);
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(view, item, position);
        }
    }

    /** Puts position in the middle at once (after the next layout) and selects it. */
    public void scrollToItem(final RecyclerView view, RecyclerView.State state, int position) {
        final int target = clamp(position);
        int extent = itemExtent();
        // With no size yet the offset below is 0, so the target is kept for onLayoutCompleted;
        // with extent 216 and showItemCount 2 the target's start goes 432 px in, into the middle
        // slot.
        pendingCenterPosition = extent > 0 ? RecyclerView.NO_POSITION : target;
        scrollToPositionWithOffset(target, extent * showItemCount);
        // Selection is posted so it follows the layout that the scroll triggers.
        view.post(new Runnable() {
            @Override
            public void run() {
                notifySelected(view, target);
            }
        });
    }

    public void selectPosition(RecyclerView view, int position) {
        scrollToItem(view, null, position);
    }

    /** Scrolls smoothly until position is in the middle; the snap then selects it. */
    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference and aligns centres: a box 0 to 1080 and a view 700 to 900
                // give 540 − 800 = −260.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
