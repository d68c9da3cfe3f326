package com.ralbetec.jalnoren.core.service.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * A TabLayout whose indicator follows the pager as it scrolls: the host feeds the page position
 * and offset from its OnPageChangeListener, and the rounded indicator is drawn between the two
 * tabs accordingly. The stock indicator is switched off.
 */
public class SlidingTabLayout extends TabLayout {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private int indicatorPosition;
    private float indicatorOffset;
    private int indicatorHeight;
    private int indicatorWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelectedTabIndicatorHeight(0);
        indicatorPaint.setColor(Color.parseColor("#FFFFB300"));
        indicatorHeight = dp(3);
        indicatorWidth = dp(20);
        setWillNotDraw(false);
    }

    /** Moves the indicator to position + offset (offset 0..1 towards the next tab). */
    public void scrollIndicatorTo(int position, float offset) {
        indicatorPosition = position;
        indicatorOffset = offset;
        invalidate();
    }

    public void updateIndicator(int position, float offset) {
        scrollIndicatorTo(position, offset);
    }

    public void updateIndicatorPosition(int position, float offset) {
        scrollIndicatorTo(position, offset);
    }

    /** Width of the indicator under the tab at the given index. */
    protected int getIndicatorWidth(int position, View tabView) {
        return Math.min(indicatorWidth, tabView.getWidth());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) getChildAt(0);
        if (indicatorPosition < 0 || indicatorPosition >= strip.getChildCount()) {
            return;
        }
        View current = strip.getChildAt(indicatorPosition);
        float center = (current.getLeft() + current.getRight()) / 2f;
        float width = getIndicatorWidth(indicatorPosition, current);
        if (indicatorOffset > 0 && indicatorPosition + 1 < strip.getChildCount()) {
            View next = strip.getChildAt(indicatorPosition + 1);
            float nextCenter = (next.getLeft() + next.getRight()) / 2f;
            center += (nextCenter - center) * indicatorOffset;
            width += (getIndicatorWidth(indicatorPosition + 1, next) - width) * indicatorOffset;
        }
        float bottom = getHeight() - dp(2);
        indicatorRect.set(center - width / 2f, bottom - indicatorHeight, center + width / 2f, bottom);
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
