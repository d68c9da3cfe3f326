/*
 * Builds a confirm/cancel dialog in code. The constructor stores the texts, flags and listener and
 * sets how the dialog can be cancelled. onCreate lays out a white rounded card with the message
 * above a row of at most two equal-width buttons, then clears the window background and sets the
 * width. A button tap dismisses and calls the listener directly, and Back or an outside touch
 * reaches onCancel through the cancel listener, so each close gives one callback.
 */
package com.ralbetec.jalnoren.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a cancel and a confirm button. Either button closes the dialog and tells the
 * listener. widthRatio is the dialog's width as a share of the screen width.
 */
public class CommonDialog extends Dialog {

    private final String cancelText;
    private final String confirmText;
    private final String message;
    private final CommonDialogListener listener;
    private final boolean showCancel;
    private final boolean showConfirm;
    private final float widthRatio;

    /**
     * @param showCancel             whether the cancel button is shown
     * @param showConfirm            whether the confirm button is shown
     * @param cancelable             whether Back closes the dialog (as a cancel)
     * @param canceledOnTouchOutside whether a touch outside closes it (as a cancel)
     */
    public CommonDialog(Context context, String cancelText, String confirmText, String message,
                        CommonDialogListener listener, boolean showCancel, boolean showConfirm,
                        boolean cancelable, boolean canceledOnTouchOutside, float widthRatio) {
        super(context);
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.message = message;
        this.listener = listener;
        this.showCancel = showCancel;
        this.showConfirm = showConfirm;
        this.widthRatio = widthRatio;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Back and outside touches go through Dialog.cancel, which runs this listener. The button
        // taps only dismiss, so they never pass through here.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (CommonDialog.this.listener != null) CommonDialog.this.listener.onCancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, which comes below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = dp(20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        // The message gets 24 dp above and below and 20 dp at the sides.
        messageView.setPadding(pad, pad + dp(4), pad, pad + dp(4));
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(dp(12), 0, dp(12), dp(12));
        // Weights share the width only among the buttons present, so a single button takes the
        // whole row.
        if (showCancel) {
            buttons.addView(button(cancelText, Color.parseColor("#EEEEEE"), Color.parseColor("#666666"), false));
        }
        if (showConfirm) {
            buttons.addView(button(confirmText, Color.parseColor("#FF9800"), Color.WHITE, true));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the card's rounded corners show in place of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // A positive ratio sizes the window from the screen width: 0.8 on a 1080 px screen
            // gives 864 px. Zero or less wraps the content.
            lp.width = widthRatio > 0 ? (int) (screenWidth * widthRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private Button button(String text, int background, int textColor, final boolean confirm) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(textColor);
        button.setAllCaps(false);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(background);
        bg.setCornerRadius(dp(20));
        button.setBackground(bg);
        // Width 0 with weight 1 splits the row evenly, and 40 dp tall with 20 dp corners makes
        // each end a half circle.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(40), 1f);
        lp.leftMargin = lp.rightMargin = dp(6);
        button.setLayoutParams(lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so anything the listener opens comes after this dialog
                // starts closing. dismiss does not fire the cancel listener, so onCancel runs only
                // once.
                dismiss();
                if (listener == null) return;
                if (confirm) listener.onConfirm();
                else listener.onCancel();
            }
        });
        return button;
    }

    private int dp(float value) {
        // applyDimension scales by the density and the cast cuts off any fraction, so 12 dp at
        // density 2.75 is 33 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
