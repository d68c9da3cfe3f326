/*
 * A TextView that renders HTML and cuts its text to the number of lines that fit its height,
 * ending the last visible line with "...". onSizeChanged marks the layout dirty, and onLayout
 * calls ellipsizeToHeight when the bounds changed or are dirty. That method keeps the untrimmed
 * text in fullText, so a later fit starts from the original text rather than the already shortened
 * one. onTouchEvent can replace the default touch result with touchConsumed.
 */
package com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class HtmlTextView extends TextView {
    /**
     * touchConsumed is reset to false at the start of each onTouchEvent.
     */
    boolean consumeTouch = true;//为true时触摸事件返回touchConsumed
    boolean touchConsumed;
    private String ellipsis = "...";
    private boolean layoutDirty = false;
    private CharSequence fullText;
    private CharSequence ellipsizedText;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The available content area is the view bounds minus compound padding on each side.
        if (changed || layoutDirty) {
            ellipsizeToHeight(
                    right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingBottom() - getCompoundPaddingTop()
            );
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (width != oldWidth || height != oldHeight) {
            layoutDirty = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchConsumed = false;
        boolean otc = super.onTouchEvent(event);
        return consumeTouch ? touchConsumed : otc;
    }

    public void ellipsizeToHeight(int width, int height) {
        CharSequence text = getText();
        // If the view still shows the text set by the last trim, fitting starts again from
        // fullText, so the text can grow back when the view gets larger.
        boolean wasTrimmed = ellipsizedText != null && TextUtils.equals(text, ellipsizedText);
        if (wasTrimmed) {
            text = fullText;
        }
        if (text == null || text.length() == 0 || height <= 0 || width <= 0) {
            return;
        }

        TextPaint tp = getPaint();
        // Lines are measured at the content width with a 1.25 line-spacing multiplier, matching
        // the spacing used to estimate line height below.
        StaticLayout layout = new StaticLayout(text, tp, width, Layout.Alignment.ALIGN_NORMAL, 1.25f, 0f, true);

        int maxLines;
        int lines = layout.getLineCount();
        // The number of lines that fit is the height divided by the average line height, never
        // less than 1. For example, 5 lines totalling 200px give 40px per line, so a height of 130
        // allows 3 lines.
        maxLines = Math.max(1, height / (layout.getHeight() / lines));
        if (lines > maxLines) {
            int start = layout.getLineStart(maxLines - 1);
            int end = layout.getLineEnd(maxLines - 1);
            float width2 = layout.getLineWidth(maxLines - 1);
            float ellipsisWidth = tp.measureText(ellipsis);
            // Characters are dropped from the end of the last visible line until that line plus
            // the ellipsis fits the width.
            while (width < width2 + ellipsisWidth) {
                end--;
                width2 = tp.measureText(text.subSequence(start, end + 1).toString());
            }
            setText(new SpannableStringBuilder(text.subSequence(0, end)).append(ellipsis));
            // fullText keeps the original and ellipsizedText keeps the shown version, so the next
            // fit can recognise a trimmed state.
            fullText = text;
            ellipsizedText = getText();
        } else if (wasTrimmed) {
            setText(text);
            ellipsizedText = null;
        }
        setMaxLines(maxLines);
        layoutDirty = false;
    }

    public void setTextViewHtml(String html){
        // Html.fromHtml turns the markup into styled spans, which are then set as a
        // SpannableStringBuilder.
        CharSequence s = Html.fromHtml(html);
        setText(new SpannableStringBuilder(s));
    }

}
