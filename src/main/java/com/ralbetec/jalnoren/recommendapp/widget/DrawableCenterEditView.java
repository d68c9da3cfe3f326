/*
 * Shifts the whole drawing of an EditText to the right so its left icon and hint appear centred
 * while the field is empty and centre mode is on; once text is typed or setCenter(false) is
 * called, it draws as a normal left-aligned field.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A search field whose left icon and hint sit in the middle while it is empty and "centered";
 * setCenter(false) puts them back at the left (while typing).
 */
public class DrawableCenterEditView extends EditText {

    /**
     * Starts true; setCenter invalidates so a change shows on the next frame.
     */
    private boolean center = true;

    public DrawableCenterEditView(Context context) {
        super(context);
    }

    public DrawableCenterEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCenter(boolean center) {
        this.center = center;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (center && left != null && getText().length() == 0) {
            CharSequence hint = getHint();
            float textWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Half of the content width left over after hint, icon and drawable padding; a 300
            // pixel content area with a 100 pixel hint, a 40 pixel icon and 10 pixels of padding
            // gives (300 - 150) / 2 = 75.
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            // When the block is as wide as the content area or wider, the field draws unshifted.
            if (offset > 0) {
                int save = canvas.save();
                canvas.translate(offset, 0);
                super.onDraw(canvas);
                canvas.restoreToCount(save);
                return;
            }
        }
        super.onDraw(canvas);
    }
}
