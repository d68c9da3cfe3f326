/*
 * Draws its own pill shape: the full rounded rect in baseColor, then the same shape in
 * progressColor clipped to the filled fraction, then the label through TextView's drawing.
 * setShowData sets the label and both colours together. setProgress changes only the fill, either
 * at once or through a ValueAnimator that updates progress and redraws on every frame. The two are
 * independent, so a change of state does not reset the progress.
 */
package com.ralbetec.jalnoren.recommendapp.widget.progressbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;

/**
 * The round-cornered install button of a parents' app card. setShowData picks the label and
 * colour for a download state (1 download, 2 pause, 3/7 continue, 4 install, 5 open, 6 wait,
 * 8 update, 9 download, 10 view the page); setProgress fills the button from the left (0-100),
 * moving smoothly when animated.
 */
public class CircularProgressButton extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int baseColor = Color.parseColor("#FF3FA9F5");
    private int progressColor = Color.parseColor("#FF1F7FC8");
    private float progress;
    /**
     * The running fill animation, if any; it is kept so the next setProgress can cancel it.
     */
    private ValueAnimator animator;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // Starts in the download state, so a new button has a label and colours before any call.
        setShowData(1);
    }

    public void setShowData(int state) {
        int text;
        switch (state) {
            case 2:
                text = R.string.text_state_pause;
                setColors("#FF3FA9F5", "#FF1F7FC8");
                break;
            case 3:
            case 7:
                text = R.string.text_state_go_ahead;
                setColors("#FF4CC35E", "#FF2E9B40");
                break;
            case 4:
                text = R.string.text_state_installation;
                setColors("#FF4CC35E", "#FF2E9B40");
                break;
            case 5:
                text = R.string.text_state_open;
                setColors("#FF4CC35E", "#FF2E9B40");
                break;
            case 6:
                text = R.string.text_state_wait;
                setColors("#FFB0B0B0", "#FF8C8C8C");
                break;
            case 8:
                text = R.string.text_state_update;
                setColors("#FF4CC35E", "#FF2E9B40");
                break;
            case 10:
                text = R.string.text_state_view;
                setColors("#FFFF9F2E", "#FFE07F0A");
                break;
            // Any number not listed, including 1 and 9, falls through to download.
            default:
                text = R.string.text_state_download;
                setColors("#FF3FA9F5", "#FF1F7FC8");
                break;
        }
        setText(text);
        // The colours are only read in onDraw, so invalidate is needed for them to show.
        invalidate();
    }

    private void setColors(String base, String fill) {
        baseColor = Color.parseColor(base);
        progressColor = Color.parseColor(fill);
    }

    public void setProgress(int value, boolean animate) {
        // Clamps the value to 0 to 100: -5 becomes 0 and 130 becomes 100.
        float target = Math.max(0, Math.min(100, value));
        if (animator != null) {
            // Cancelling first stops an older animation from overwriting the new value on its next
            // frame.
            animator.cancel();
        }
        // Only an increase is animated; a lower value, or animate false, jumps at once. Going from
        // 20 to 60 with animation passes through the values in between over 300 ms.
        if (animate && target > progress) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    public int getProgress() {
        // Truncates the value, so a fill of 59.9 in the middle of an animation reads as 59.
        return (int) progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives fully round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(baseColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            // Saving and restoring keeps the clip from cutting off the text that super.onDraw
            // draws afterwards.
            int save = canvas.save();
            // The clip ends at the filled fraction of the width: progress 40 on a 200-pixel button
            // clips at 80 pixels.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restoreToCount(save);
        }
        super.onDraw(canvas);
    }
}
