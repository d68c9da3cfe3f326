/*
 * Text helpers: a zero-padded number, and a TextView setter that colours one character range after
 * clipping it to the text.
 */
package com.ralbetec.jalnoren.core.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text helpers.
 */
public class StringUtils {

    /** Highlight colour for {@link #setHighlightText}. */
    public static final int HIGHLIGHT_COLOR = Color.parseColor("#FF8A00");

    /** An episode number with at least two digits: 1 gives "01", 12 gives "12". */
    public static String formatNumber(int number) {
        // Locale.US keeps the digits ASCII on any device. %02d only pads, so 123 stays "123" and
        // -1 gives "-1".
        return String.format(Locale.US, "%02d", number);
    }

    /**
     * Shows text with the characters from start (inclusive) to end (exclusive) in the highlight
     * colour; the range is clipped to the text.
     */
    public static void setHighlightText(TextView view, String text, int start, int end) {
        if (view == null) return;
        if (text == null) text = "";
        // Both ends are clamped into 0..length and to never comes before from. For "abc", start 2
        // and end 10 give 2..3, and start 5 gives an empty range.
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        SpannableString span = new SpannableString(text);
        // An empty range sets no span, so the text shows uncoloured.
        if (to > from) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }
}
