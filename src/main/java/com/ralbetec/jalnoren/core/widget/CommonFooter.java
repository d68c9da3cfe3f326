/*
 * Builds the footer in code as one centred TextView in a FrameLayout, whose text switches between
 * two string resources. It starts in the loading text and keeps it until showNoMoreData is called,
 * and resetState brings that text back.
 */
package com.ralbetec.jalnoren.core.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.R;

/**
 * The line under a paged list: "loading" while more can come, "no more" at the end.
 */
public class CommonFooter extends FrameLayout {

    private final TextView textView;

    public CommonFooter(Context context) {
        this(context, null);
    }

    public CommonFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(context, R.color.core_footer_text));
        // 12 dp times the display density gives the padding: at density 2 the text gets 24 px
        // above and 24 px below.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, pad, 0, pad);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The constructor ends in the loading state, so a new footer always reads as loading.
        resetState();
    }

    /** Back to "loading more". */
    public void resetState() {
        textView.setText(R.string.core_footer_loading);
    }

    /** The end of the list was reached. */
    public void showNoMoreData() {
        textView.setText(R.string.core_footer_no_more);
    }
}
