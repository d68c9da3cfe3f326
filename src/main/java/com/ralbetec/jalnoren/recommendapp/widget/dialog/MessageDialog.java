/*
 * Passes every argument unchanged to ConfirmDialog, so layout, buttons and closing rules all come
 * from the parent.
 */
package com.ralbetec.jalnoren.recommendapp.widget.dialog;

import android.content.Context;

import com.ralbetec.jalnoren.recommendapp.listener.DialogClickListener;

/**
 * A message with a cancel and a confirm button (the account screen's name for ConfirmDialog).
 */
public class MessageDialog extends ConfirmDialog {

    /**
     * The listener is handed on as the parent's listener, so its methods run only after the dialog
     * has dismissed.
     */
    public MessageDialog(Context context, String cancelText, String confirmText, String message,
                         DialogClickListener listener, boolean touchOutside, boolean backCancel,
                         boolean fullWidth, boolean atBottom, float widthRatio) {
        super(context, cancelText, confirmText, message, listener, touchOutside, backCancel, fullWidth, atBottom,
                widthRatio);
    }
}
