/*
 * Clips the image drawing to a rounded rectangle the size of the view, with a radius fixed when
 * the view is built.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView drawn with rounded corners (radius {@link #DEFAULT_RADIUS_DP} dp).
 */
public class RoundedImageView extends AppCompatImageView {

    public static final float DEFAULT_RADIUS_DP = 8f;

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius in pixels is the dp value times the density, so 8 dp at density 3 gives 24
        // px.
        radius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so a resize needs no extra
        // handling, and reusing the fields avoids new objects in onDraw.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restoreToCount bracket the clip so it does not reach later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
