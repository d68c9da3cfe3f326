/*
 * Draws a long download button as a ProgressBar with a centred white label on top. setShowData
 * turns a state code from 1 to 9 into a label string, a background drawable and a progress value,
 * and onDraw paints the label after the bar. Codes 2, 3 and 7 show progressInc, so setProgressInc
 * must be called before setShowData for a new value to appear.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;

/**
 * @Description 下载进度条
 */
public class TextLongProgressBar extends ProgressBar {
    private Paint textPaint;
    private int progressInc = 0;
    /**
     * Label drawn until the first setShowData call replaces it.
     */
    private String text = "下载";
    Rect textBounds = new Rect();
    private Context context;

    public TextLongProgressBar(Context context) {
        super(context);
        initPaint(context);
    }

    public TextLongProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public TextLongProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // Kept for the string lookups in setShowData.
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(android.R.color.white));
        // 15 sp converted to pixels for the current display metrics.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
    }

    public int getProgressInc() {
        return progressInc;
    }

    public void setProgressInc(int progressInc) {
        // Only stores the value; it reaches the bar at the next setShowData call with code 2, 3 or
        // 7.
        this.progressInc = progressInc;
    }

    public void setShowData(int showState) {
        // Cleared first so every code that does not set progress shows an empty bar.
        setProgress(0);
        switch (showState) {
            case 1:
                setBackgroundResource(R.drawable.download_button_blue_long);
                text = context.getResources().getString(R.string.text_state_download);
                break;
            case 2:
                setBackgroundResource(R.drawable.download_button_blue_long);
                text = context.getResources().getString(R.string.text_state_pause);
                setProgress(progressInc);
                break;
            case 3:
                text = context.getResources().getString(R.string.text_state_go_ahead);
                setBackgroundResource(R.drawable.download_button_green_long);
                setProgress(progressInc);
                break;
            case 4:
                text = context.getResources().getString(R.string.text_state_installation);
                setBackgroundResource(R.drawable.download_button_green_long);
                break;
            case 5:
                text = context.getResources().getString(R.string.text_state_open);
                setBackgroundResource(R.drawable.download_button_green_long);
                break;
            case 6:
                text = context.getResources().getString(R.string.text_state_wait);
                setBackgroundResource(R.drawable.download_button_grey_long);
                break;
            case 7:
                text = context.getResources().getString(R.string.text_state_go_ahead);
                setBackgroundResource(R.drawable.download_button_green_long);
                setProgress(progressInc);
                break;
            case 8:
                text = context.getResources().getString(R.string.text_state_update);
                setBackgroundResource(R.drawable.download_button_green_long);
                break;
            case 9:
                text = context.getResources().getString(R.string.text_state_download);
                setBackgroundResource(R.drawable.download_button_green_long);
                break;
            // Any code outside 1 to 9 looks the same as code 1.
            default:
                setBackgroundResource(R.drawable.download_button_blue_long);
                text = context.getResources().getString(R.string.text_state_download);
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the bar when Helper.isNotEmpty rejects the label.
        if (Helper.isNotEmpty(text)) {
            // Centres the text by its measured bounds: x = width / 2 - bounds.centerX and baseline
            // y = height / 2 - bounds.centerY. With width 200 and bounds from 1 to 61, x = 100 -
            // 31 = 69; with height 40 and bounds from -14 to 0, y = 20 + 7 = 27.
            this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int x = (getWidth() / 2) - textBounds.centerX();
            int y = (getHeight() / 2) - textBounds.centerY();
            canvas.drawText(this.text, x, y, this.textPaint);
        }
    }
}
