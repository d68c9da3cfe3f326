/*
 * Draws a pill-shaped track with a round thumb, at the left when off and at the right when on. A
 * click either flips the state or hands the choice to the listener. Every change goes through
 * setOpened, which stores the flag and redraws.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralbetec.jalnoren.core.R;

/**
 * An on/off switch. A tap does not flip it by itself: it asks the listener
 * ({@link OnStateChangedListener#toggleToOn} or {@link OnStateChangedListener#toggleToOff}), and
 * the listener decides by calling {@link #toggleSwitch(boolean)}. Without a listener a tap flips
 * it directly. {@link #setOpened(boolean)} sets the state without asking.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The click handling is set in the constructor, so replacing the OnClickListener later
        // drops it.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        // setOpened tells no listener, so setting the state from data never starts a new request.
        this.opened = opened;
        invalidate();
    }

    /** Switches to the given state (the listener's answer to a tap). */
    public void toggleSwitch(boolean open) {
        setOpened(open);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default is 48 by 28 dp. resolveSize uses an exact spec as given and caps the default
        // at an at-most spec, so an unconstrained switch at density 2 measures 96 by 56 px.
        int width = resolveSize((int) (48 * density), widthMeasureSpec);
        int height = resolveSize((int) (28 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Padding larger than the view leaves no room, so nothing is drawn.
        if (w <= 0 || h <= 0) return;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Half the inner height as the corner radius rounds the track ends. For h = 56 the track
        // radius is 28 and the thumb radius is 28 - 5.6 = 22.4.
        float radius = h / 2f;
        paint.setColor(ContextCompat.getColor(getContext(), opened ? R.color.core_switch_on : R.color.core_switch_off));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = h * 0.1f;
        // The thumb centre sits one radius in from the right edge when on, and from the left edge
        // when off.
        float cx = opened ? left + w - radius : left + radius;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.core_switch_thumb));
        canvas.drawCircle(cx, top + radius, radius - inset, paint);
    }
}
