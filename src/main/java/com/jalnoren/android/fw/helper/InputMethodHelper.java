/*
 * Shows or hides the soft keyboard through the InputMethodManager system service. Null arguments
 * and a missing service make both calls do nothing.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘帮助类.
 */
public class InputMethodHelper {

    /** 关闭软键盘 */
    public static void closeInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null) {
            // With nothing focused, the decor view's window token is used, so the keyboard of the
            // activity's window still closes.
            View target = focus != null ? focus : activity.getWindow().getDecorView();
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** 为view打开软键盘 */
    public static void openInputMethod(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view is given focus first, because showSoftInput acts on the view that holds input
        // focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
