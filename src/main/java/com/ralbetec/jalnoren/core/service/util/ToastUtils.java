/*
 * Shows the app's toasts as a rounded, coloured text view and keeps at most one on screen. Every
 * public variant ends in the private show(), which drops null contexts and empty messages and hops
 * to the main thread through the shared MAIN handler. It then cancels the toast held in
 * currentToast and builds and shows the new one. currentToast is only read and written on the main
 * thread, which is why cancelToast() also posts itself there.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts of the app. Only one toast is kept at a time: a new one replaces the one showing, and
 * cancelToast()/cancel() hide it. Empty messages are not shown. Calls from a worker thread are
 * posted to the main thread.
 */
public class ToastUtils {

    private static final int DEFAULT_BACKGROUND = Color.parseColor("#CC000000");
    private static final int SUCCESS_BACKGROUND = Color.parseColor("#E04CAF50");
    private static final int TIP_BACKGROUND = Color.parseColor("#E0FF9800");

    /**
     * The toast shown last. It is touched only on the main thread and cleared by cancelToast().
     */
    private static Toast currentToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, DEFAULT_BACKGROUND, -1, 0, 0);
    }

    public static void showToast(Context context, int resId) {
        // The context is checked here because getString needs it before show() gets the chance to
        // drop a null one.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String message, int duration) {
        show(context, message, duration, DEFAULT_BACKGROUND, -1, 0, 0);
    }

    /** A toast with its own background colour, placed with gravity and x/y offsets. */
    public static void showToast(Context context, String message, int duration, int backgroundColor, int gravity, int xOffset, int yOffset) {
        show(context, message, duration, backgroundColor, gravity, xOffset, yOffset);
    }

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showSuccess(Context context, String message) {
        showSuccessToast(context, message);
    }

    public static void showSuccessToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, SUCCESS_BACKGROUND, -1, 0, 0);
    }

    public static void showTipToast(Context context, String message) {
        // Tips use LENGTH_LONG, unlike the other coloured variants.
        show(context, message, Toast.LENGTH_LONG, TIP_BACKGROUND, -1, 0, 0);
    }

    public static void showNoticeToast(Context context, String message) {
        showTipToast(context, message);
    }

    public static void showDownloadToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, TIP_BACKGROUND, -1, 0, 0);
    }

    public static void showCenterToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT, DEFAULT_BACKGROUND, Gravity.CENTER, 0, 0);
    }

    public static void showTopToast(Context context, String message) {
        // Places the toast 80 dp below the top. With a null context dp() is skipped, since show()
        // returns at once in that case.
        show(context, message, Toast.LENGTH_SHORT, DEFAULT_BACKGROUND, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, context == null ? 0 : dp(context, 80));
    }

    public static void cancelToast() {
        // Off the main thread it posts itself and returns, so the cancel runs later, after
        // anything already queued on the main looper.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    cancelToast();
                }
            });
            return;
        }
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }

    public static void cancel() {
        cancelToast();
    }

    private static void show(final Context context, final String message, final int duration, final int backgroundColor,
                             final int gravity, final int xOffset, final int yOffset) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-runs the whole method on the main thread with the same arguments; there the
            // checks above pass again and the toast is built.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, duration, backgroundColor, gravity, xOffset, yOffset);
                }
            });
            return;
        }
        // Cancelling first keeps one toast at a time: a quick second message replaces the first
        // instead of queueing after it.
        cancelToast();
        // The application context is used when there is one, so the toast's views are not tied to
        // the calling screen.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast toast = new Toast(appContext);
        TextView textView = new TextView(appContext);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int horizontal = dp(appContext, 16);
        int vertical = dp(appContext, 10);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(dp(appContext, 20));
        textView.setBackground(background);
        toast.setView(textView);
        // Any duration other than LENGTH_LONG, including a custom millisecond count, becomes
        // LENGTH_SHORT.
        toast.setDuration(duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // -1 keeps the system's default placement. Any other value is applied as the gravity,
        // together with the offsets.
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        currentToast = toast;
        toast.show();
    }

    private static int dp(Context context, float value) {
        // Converts dp to pixels for the screen density and truncates; 16 dp at density 2.0 gives
        // 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
