/*
 * Shows short or long toasts from any thread. show drops empty text and moves the work to the main
 * looper. doShow cancels the toast held in the shared field before it makes and shows a new one,
 * so the newest text replaces the one on screen.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 提示帮助类: toasts over the application context, from any thread (posted to the main thread).
 * One toast is reused so a new text replaces the one showing.
 */
public class ToastHelper {

    /**
     * Read and written only in doShow, which always runs on the main thread.
     */
    private static Toast toast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        // The string is resolved on the calling thread; with no application context, nothing is
        // shown.
        Context context = BaseApplication.getContext();
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (Helper.isEmpty(text)) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is posted and shows
        // on a later turn of the main loop.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doShow(text, duration);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    doShow(text, duration);
                }
            });
        }
    }

    private static void doShow(String text, int duration) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
