/*
 * A vertical layout that builds its own children in code: a content TextView limited to four
 * lines, and below it a horizontal toggle holding a label and an arrow image. A tap anywhere on
 * the toggle flips the expanded flag, lifts or restores the line limit, swaps the label between
 * its two texts and the arrow between down and up, and then calls whichever listeners are set, the
 * arrow-image one first.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text shown folded to a few lines with a toggle below it; tapping the toggle unfolds or folds
 * the text and tells the listener (with the toggle's label or arrow view and the new state).
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Line limit while folded; any text beyond it stays hidden until the toggle is tapped.
     */
    private static final int COLLAPSED_LINES = 4;

    /** Told with the arrow image of the toggle. */
    public interface ExpandListener {
        void onExpandStateChanged(ImageView imageView, boolean isExpand);
    }

    /** Told with the label of the toggle. */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private final TextView contentText;
    private final TextView toggleText;
    private final ImageView toggleImage;
    /**
     * Starts false, so every instance begins folded with the down arrow.
     */
    private boolean expanded;
    /**
     * The two setter overloads each fill only their own field, so one listener of each kind can be
     * held at once and both are called on a tap.
     */
    private ExpandListener expandListener;
    private OnExpandStateChangeListener stateListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setMaxLines(COLLAPSED_LINES);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout toggle = new LinearLayout(context);
        toggle.setOrientation(HORIZONTAL);
        toggleText = new TextView(context);
        toggleText.setText("展开");
        toggle.addView(toggleText);
        toggleImage = new ImageView(context);
        toggleImage.setImageResource(android.R.drawable.arrow_down_float);
        toggle.addView(toggleImage);
        // The click listener sits on the toggle row, not on the content text, so only taps on the
        // label or arrow change the state.
        toggle.setOnClickListener(this);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        contentText.setText(text);
    }

    public void setOnExpandStateChangeListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // Integer.MAX_VALUE lifts the line limit so the whole text shows.
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleText.setText(expanded ? "收起" : "展开");
        toggleImage.setImageResource(expanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        if (expandListener != null) {
            expandListener.onExpandStateChanged(toggleImage, expanded);
        }
        if (stateListener != null) {
            stateListener.onExpandStateChanged(toggleText, expanded);
        }
    }
}
