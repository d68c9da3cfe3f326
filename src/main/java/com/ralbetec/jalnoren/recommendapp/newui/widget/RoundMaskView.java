/*
 * A view that paints its fill color everywhere except a rounded rectangle inset from its edges,
 * which is left transparent so content beneath shows through with rounded corners. onMeasure
 * rebuilds two bitmaps at the measured size: a white rounded-rect mask and a solid fill. onDraw
 * combines them in an offscreen layer with SRC_OUT. Fill color, inset and radius come from XML
 * attributes; setRadius takes effect only at the next measure.
 */
package com.ralbetec.jalnoren.recommendapp.newui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.ralbetec.jalnoren.recommendapp.R;

public class RoundMaskView extends View {

    private float inset = 0;
    private int fillColor = Color.WHITE;
    private Bitmap backgroundBitmap;
    private Bitmap roundMaskBitmap;
    private int radius;

    private Paint paint = new Paint();
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public RoundMaskView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public RoundMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);
    }

    public RoundMaskView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RoundMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context,attrs);
    }

    private void  readAttributes(Context context,AttributeSet attrs){
        if(attrs!=null){
            // Read by indices 0, 1 and 2 as fill color, inset and radius, so that order must match
            // the styleable. Attributes that are absent keep the field defaults.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.common_RoundMaskView);
            fillColor = ta.getColor(0,fillColor);
            inset = ta.getDimensionPixelOffset(1,(int)inset);
            radius = ta.getDimensionPixelOffset(2,radius);
            ta.recycle();
        }
    }

    /**
     * Only the alpha of this mask matters to SRC_OUT; the white color itself is never seen.
     */
    static Bitmap createRoundRectBitmap(int width, int height, RectF rect, int radius) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        canvas.drawRoundRect(rect, radius, radius, paint);

        return mask;
    }

    static Bitmap createColorBitmap(int width, int height, int color) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        canvas.drawRect(0, 0, width, height, paint);

        return mask;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Bitmap.createBitmap throws for zero width or height, as when measured empty. The
        // exception is caught, and the bitmaps keep their earlier values or stay null.
        try {
            backgroundBitmap = createColorBitmap(w, h, fillColor);
            // e.g. width 200, height 100 and inset 10 give a rectangle from (10, 10) to (190, 90).
            roundMaskBitmap = createRoundRectBitmap(w, h, new RectF(inset, inset, w - inset,
                    h - inset), radius);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRadius(int radius){
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until a measure has built both bitmaps.
        if (backgroundBitmap == null || roundMaskBitmap == null)
            return;

        // The offscreen layer makes SRC_OUT combine with the mask alone, not with anything already
        // drawn on the canvas.
        int saved = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas
                .MATRIX_SAVE_FLAG | Canvas
                .CLIP_SAVE_FLAG | Canvas
                .HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas
                        .FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas
                        .CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(roundMaskBitmap, 0, 0, paint);
        paint.setXfermode(xfermode);
        // SRC_OUT keeps the fill only where the mask is transparent, outside the rounded
        // rectangle. Inside, both are cleared, leaving the transparent hole.
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        // The paint is shared across draws, so the mode is cleared for the next plain mask draw.
        paint.setXfermode(null);
        canvas.restoreToCount(saved);
    }

}
