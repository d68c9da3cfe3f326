/*
 * Passes all its arguments unchanged to the app's ConfirmDialog; the class adds only a constructor
 * that requires a MobileDataDialogListener.
 */
package com.ralbetec.jalnoren.android.modulebase.widget.dialog;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;

/**
 * Asks the parent before a video is loaded over mobile data: the confirm dialog of the app
 * (unlock question first, then the answer goes to the listener).
 */
public class MobileDataDialog extends ConfirmDialog {

    public MobileDataDialog(Context context, MobileDataDialogListener listener, boolean cancelable,
                            String title, String message) {
        super(context, listener, cancelable, title, message);
    }
}
