/*
 * Draws a compact download button as a ProgressBar with a centred label whose colour follows its
 * background. setShowData maps a state code from 1 to 9 to a label, a background drawable, a text
 * colour and a progress value: codes 1, 2, 3, 7 and any unknown code use the blue drawable and
 * colour, 4, 5, 8 and 9 the green ones, and 6 the grey ones. Progress is shown only for 2, 3 and 7
 * and comes from progressInc, so it must be set first; onDraw then centres the label over the bar.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;

/**
 * @Description 下载进度条
 */
public class TextProgressBar extends ProgressBar {
    private Paint textPaint;
    private int progressInc = 0;
    private String text = "下载";
    /**
     * Reused by every onDraw call, so no Rect is allocated per frame.
     */
    Rect textBounds = new Rect();
    private Context context;

    public TextProgressBar(Context context) {
        super(context);
        initPaint(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Starts in the blue text colour with a size from resources, the same look as code 1.
        textPaint.setColor(context.getResources().getColor(R.color.button_text_blue));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.size_about_hint_size));
    }

    public int getProgressInc() {
        return progressInc;
    }

    /**
     * Only stored; setShowData copies it into the bar for codes 2, 3 and 7.
     */
    public void setProgressInc(int progressInc) {
        this.progressInc = progressInc;
    }

    public void setShowData(int showState) {
        // Cleared first so every code that does not set progress shows an empty bar.
        setProgress(0);
        switch (showState) {
            case 1:
                setBackgroundResource(R.drawable.download_button_blue);
                text = context.getResources().getString(R.string.text_state_download);
                // Each case sets the text colour with the background, since otherwise the paint
                // keeps whatever colour the previous call left.
                textPaint.setColor(context.getResources().getColor(R.color.button_text_blue));
                break;
            case 2:
                setBackgroundResource(R.drawable.download_button_blue);
                text = context.getResources().getString(R.string.text_state_pause);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_blue));
                setProgress(progressInc);
                break;
            case 3:
                text = context.getResources().getString(R.string.text_state_go_ahead);
                setBackgroundResource(R.drawable.download_button_blue);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_blue));
                setProgress(progressInc);
                break;
            case 4:
                text = context.getResources().getString(R.string.text_state_installation);
                setBackgroundResource(R.drawable.download_button_green);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_green));
                break;
            case 5:
                text = context.getResources().getString(R.string.text_state_open);
                setBackgroundResource(R.drawable.download_button_green);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_green));
                break;
            case 6:
                text = context.getResources().getString(R.string.text_state_wait);
                setBackgroundResource(R.drawable.download_button_grey);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_grey));
                break;
            case 7:
                text = context.getResources().getString(R.string.text_state_go_ahead);
                setBackgroundResource(R.drawable.download_button_blue);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_blue));
                setProgress(progressInc);
                break;
            case 8:
                text = context.getResources().getString(R.string.text_state_update);
                setBackgroundResource(R.drawable.download_button_green);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_green));
                break;
            case 9:
                text = context.getResources().getString(R.string.text_state_download);
                setBackgroundResource(R.drawable.download_button_green);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_green));
                break;
            // Unknown codes get the same label, background and colour as code 1.
            default:
                setBackgroundResource(R.drawable.download_button_blue);
                text = context.getResources().getString(R.string.text_state_download);
                textPaint.setColor(context.getResources().getColor(R.color.button_text_blue));
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label is skipped when Helper.isNotEmpty rejects it, leaving only the bar.
        if (Helper.isNotEmpty(text)) {
            // height / 2 - bounds.centerY puts the middle of the text at the middle of the view:
            // bounds from -14 to 0 in a 40 px view give a baseline of 20 + 7 = 27, and x is found
            // the same way from the width.
            this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
            int x = (getWidth() / 2) - textBounds.centerX();
            int y = (getHeight() / 2) - textBounds.centerY();
            canvas.drawText(this.text, x, y, this.textPaint);
        }
    }
}
