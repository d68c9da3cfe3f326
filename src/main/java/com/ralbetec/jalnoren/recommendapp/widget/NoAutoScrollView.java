/*
 * ScrollView that never scrolls by itself to bring a focused or requested child rectangle into
 * view.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that does not jump to a child when the child takes the focus (e.g. a list that
 * loads below the header).
 */
public class NoAutoScrollView extends ScrollView {

    public NoAutoScrollView(Context context) {
        super(context);
    }

    public NoAutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoAutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
