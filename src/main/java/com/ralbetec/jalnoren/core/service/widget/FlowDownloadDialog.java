package com.ralbetec.jalnoren.core.service.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;

/**
 * Notice dialog for downloads over mobile data, low storage and similar: one message with a
 * cancel and a confirm button, or, as a warning, one "I know" button. A warning opened with
 * finishActivity closes the activity it belongs to when confirmed. Not cancelable unless
 * setDialogCancelable(true).
 */
public class FlowDownloadDialog extends Dialog {

    /**
     * Every callback does nothing by default, so a caller overrides only what it needs. A listener
     * that overrides both onConfirm and onContinue runs both on a single confirm click.
     */
    public interface FlowDownloadListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        /** Same as onConfirm, for callers that continue a paused action. */
        default void onContinue() {
        }
    }

    private final Context context;
    private final String message;
    /**
     * Drops the cancel button and relabels confirm. finishActivity is checked apart from this
     * flag, so it applies in both modes.
     */
    private final boolean warningOnly;
    private final boolean finishActivity;
    private final FlowDownloadListener listener;

    public FlowDownloadDialog(Context context, String message, FlowDownloadListener listener) {
        this(context, message, false, false, listener);
    }

    public FlowDownloadDialog(Context context, String message, boolean warningOnly, boolean finishActivity, FlowDownloadListener listener) {
        super(context);
        this.context = context;
        this.message = message;
        this.warningOnly = warningOnly;
        this.finishActivity = finishActivity;
        this.listener = listener;
        // Android requires window features to be requested before content is set, so this order
        // matters. The transparent window background lets the card's rounded corners show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(buildContent());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Returns this, so the call can be chained, e.g. new
     * FlowDownloadDialog(...).setDialogCancelable(true).show().
     */
    public FlowDownloadDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = ConfirmDialog.dp(context, 20);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ConfirmDialog.dp(context, 16));
        root.setBackground(background);
        root.setMinimumWidth(ConfirmDialog.dp(context, 280));

        TextView messageView = new TextView(context);
        messageView.setId(R.id.common_flow_dialog_message);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(Color.parseColor("#FF333333"));
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = ConfirmDialog.dp(context, 20);
        root.addView(buttons, buttonsParams);

        // Each button gets weight 1 and zero width, so two buttons split the row evenly; the lone
        // warning button fills it.
        if (!warningOnly) {
            TextView cancel = ConfirmDialog.makeButton(context, R.id.common_flow_dialog_cancel, context.getString(R.string.common_cancel), Color.parseColor("#FFE0E0E0"), Color.parseColor("#FF333333"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the callback, so the listener can open another dialog or
                    // screen without this one still showing.
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            LinearLayout.LayoutParams left = new LinearLayout.LayoutParams(0, ConfirmDialog.dp(context, 40), 1);
            left.rightMargin = ConfirmDialog.dp(context, 8);
            buttons.addView(cancel, left);
        }
        TextView confirm = ConfirmDialog.makeButton(context, R.id.common_flow_dialog_confirm,
                context.getString(warningOnly ? R.string.common_i_know : R.string.common_confirm),
                Color.parseColor("#FFFFB300"), Color.WHITE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                    listener.onContinue();
                }
                // Runs after the listener callbacks, so they run before finish is requested. A
                // context that is not an Activity is never finished, even with the flag set.
                if (finishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        LinearLayout.LayoutParams right = new LinearLayout.LayoutParams(0, ConfirmDialog.dp(context, 40), 1);
        // With no cancel button on the left in warning mode, the gap is dropped so the single
        // button spans the row.
        right.leftMargin = warningOnly ? 0 : ConfirmDialog.dp(context, 8);
        buttons.addView(confirm, right);
        return root;
    }
}
