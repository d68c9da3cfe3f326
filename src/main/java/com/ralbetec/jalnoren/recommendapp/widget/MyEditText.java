/*
 * EditText that drops its focus when the back key is released while it has focus, before the input
 * method handles the key.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The text field of the OLD community screens: the back key first takes the focus away (closing
 * the keyboard) before it reaches the screen.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            clearFocus();
        }
        // The key still goes on to the default handling, so clearing the focus does not consume
        // the back press.
        return super.onKeyPreIme(keyCode, event);
    }
}
