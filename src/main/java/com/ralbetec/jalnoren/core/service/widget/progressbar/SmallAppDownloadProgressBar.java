package com.ralbetec.jalnoren.core.service.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * Small horizontal progress bar used as an app's download button: the bar shows the download
 * progress and a label (download, pause, continue, install, open, update ...) is drawn centred on
 * it. The colour tells the kind of action apart.
 */
public class SmallAppDownloadProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String text = "";

    public SmallAppDownloadProgressBar(Context context) {
        this(context, null);
    }

    public SmallAppDownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SmallAppDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(100);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        setColor(Color.parseColor("#FF2FA8FF"));
    }

    /** Shows label over a bar of the given colour filled to progress percent. */
    public void setState(String label, int progress, int color) {
        text = label == null ? "" : label;
        setColor(color);
        setProgress(Math.max(0, Math.min(100, progress)));
        invalidate();
    }

    public String getText() {
        return text;
    }

    private void setColor(int color) {
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        GradientDrawable track = new GradientDrawable();
        track.setColor(color);
        track.setAlpha(110);
        track.setCornerRadius(radius);
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(color);
        fill.setCornerRadius(radius);
        Drawable clip = new ClipDrawable(fill, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, clip});
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        setProgressDrawable(layers);
        setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            canvas.drawText(text, getWidth() / 2f - textBounds.centerX(), getHeight() / 2f - textBounds.centerY(), textPaint);
        }
    }
}
