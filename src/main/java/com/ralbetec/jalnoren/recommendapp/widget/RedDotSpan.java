/*
 * Replacement span that takes a width of half the text size in place of its characters and draws
 * the given drawable there as a square of that side, its top on the text's ascent line. With a 32
 * pixel text size the badge is 16 by 16 pixels.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Replaces the spanned text (the last character of a tab title) by a small badge image.
 */
public class RedDotSpan extends ReplacementSpan {

    private final Drawable drawable;

    public RedDotSpan(Context context, int resId) {
        drawable = context.getResources().getDrawable(resId);
    }

    private int size(Paint paint) {
        return (int) (paint.getTextSize() / 2);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return size(paint);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        int size = size(paint);
        int dotTop = (int) (y + paint.ascent());
        drawable.setBounds((int) x, dotTop, (int) x + size, dotTop + size);
        drawable.draw(canvas);
    }
}
