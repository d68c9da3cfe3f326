/*
 * Shows short toasts and skips a null context or empty text; showToast is the same call under a
 * second name.
 */
package com.ralbetec.jalnoren.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; an empty text shows nothing.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        // The application context keeps the toast from holding on to an activity that may finish
        // while the toast shows.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }
}
