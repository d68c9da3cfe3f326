/* Stand-in for the LoopView library: a wheel-like list view drawing the items around the selected
 * one; dragging up or down moves the selection (wrapping unless b() turned looping off). */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final List<String> items = new ArrayList<>();
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean loop = true;
    private int selected;
    private float downY;
    private int downSelected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setColor(Color.rgb(0xAA, 0xAA, 0xAA));
        otherPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selected = items.isEmpty() ? 0 : Math.min(selected, items.size() - 1);
        requestLayout();
        invalidate();
    }

    /** Turns looping off: the list stops at its ends. */
    public void b() {
        loop = false;
        invalidate();
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        selectedPaint.setTextSize(px);
        otherPaint.setTextSize(px * 0.9f);
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (!items.isEmpty() && position >= 0 && position < items.size()) {
            selected = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selected;
    }

    private float rowHeight() {
        return selectedPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int half = VISIBLE_ROWS / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = selected + offset;
            if (loop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            Paint p = offset == 0 ? selectedPaint : otherPaint;
            float baseline = cy + offset * row - (p.descent() + p.ascent()) / 2f;
            canvas.drawText(items.get(index), cx, baseline, p);
        }
    }

    /**
     * Unlike LoopView, which scrolls smoothly, keeps flinging after release and tells an
     * item-selected listener, this stub jumps one row per row height of drag from the touch-down
     * point and stops on release; with 40 px rows, a 90 px upward drag gives round(2.25) = 2 rows
     * down the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int steps = Math.round((downY - event.getY()) / rowHeight());
                int next = downSelected + steps;
                if (loop) {
                    next = ((next % items.size()) + items.size()) % items.size();
                } else {
                    next = Math.max(0, Math.min(items.size() - 1, next));
                }
                if (next != selected) {
                    selected = next;
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
