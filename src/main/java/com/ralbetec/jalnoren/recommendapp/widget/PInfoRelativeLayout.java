/*
 * Plain RelativeLayout subclass that only forwards the three standard constructors, so layouts can
 * name it and inflate it from XML like its parent.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A row of the personal info screens; its children show the title and value, and the selected
 * state (the row whose picker is open) passes on to them.
 */
public class PInfoRelativeLayout extends RelativeLayout {

    public PInfoRelativeLayout(Context context) {
        super(context);
    }

    public PInfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PInfoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
