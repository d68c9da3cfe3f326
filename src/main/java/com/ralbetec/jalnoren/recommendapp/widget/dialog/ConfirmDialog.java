/*
 * Builds in code a rounded white card holding a centred message above two equal buttons, and
 * places it in a transparent dialog window sized and positioned from the constructor flags. All of
 * the work happens in the constructor. The button handlers dismiss first and then call the
 * listener, so a listener that opens another screen runs after this dialog is already closed. The
 * dp helper here is also used by the other dialogs in this package.
 */
package com.ralbetec.jalnoren.recommendapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.listener.ConfirmListener;

/**
 * A message with a cancel and a confirm button; each button closes the dialog and tells the
 * listener. touchOutside: a tap outside closes it; backCancel: the back key closes it;
 * fullWidth: it spans the screen; atBottom: it sits at the bottom; widthRatio: its width as a
 * part of the screen width (when not fullWidth).
 */
public class ConfirmDialog extends Dialog {

    /**
     * May be null; each click handler checks it before calling.
     */
    protected final ConfirmListener listener;
    protected final LinearLayout root;
    protected final TextView messageText;

    public ConfirmDialog(Context context, String cancelText, String confirmText, String message,
                         ConfirmListener listener, boolean touchOutside, boolean backCancel,
                         boolean fullWidth, boolean atBottom, float widthRatio) {
        super(context);
        this.listener = listener;
        // Must come before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 20);
        root.setPadding(pad, pad, pad, dp(context, 12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 12));
        // This drawable is the only visible background; the window background is made transparent
        // below so that these rounded corners show.
        root.setBackground(background);

        messageText = new TextView(context);
        messageText.setText(message);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageText.setTextColor(Color.parseColor("#FF333333"));
        messageText.setGravity(Gravity.CENTER);
        root.addView(messageText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, dp(context, 16), 0, 0);
        TextView cancelButton = button(context, cancelText, Color.parseColor("#FF999999"));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before notifying means the listener always finds the dialog already
                // closed; the confirm handler below does the same.
                dismiss();
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.cancelClick();
                }
            }
        });
        TextView confirmButton = button(context, confirmText, Color.parseColor("#FF3FA9F5"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ConfirmDialog.this.listener != null) {
                    ConfirmDialog.this.listener.confirmClick();
                }
            }
        });
        // Width 0 with weight 1 gives each 44dp button half the row, and cancel, added first, sits
        // on the left.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // The two flags are independent: backCancel true with touchOutside false lets the back key
        // close the dialog while outside taps are ignored.
        setCancelable(backCancel);
        setCanceledOnTouchOutside(touchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // widthRatio is used only when fullWidth is false: on a screen 1080 pixels wide, 0.8
            // gives 864 pixels, and the cast drops any fraction; the height is left unchanged.
            params.width = fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : (int) (screenWidth * widthRatio);
            params.gravity = atBottom ? Gravity.BOTTOM : Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * Plain centred text used as a button; it has only a colour and a size, with no background or
     * pressed state.
     */
    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 20dp at density 2.75 is 55.0 + 0.5 =
     * 55.5, which the cast cuts to 55.
     */
    static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
