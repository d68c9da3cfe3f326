/*
 * Builds an AlertDialog with the message and the system OK and Cancel labels. Either button first
 * dismisses the dialog and then tells the listener which one was pressed.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ralbetec.jalnoren.android.ad.interfaces.CommonDialogInterface;

/**
 * Yes/no question before an ad action (e.g. downloading an app).
 */
public class CommonDialogUtil {

    public static void showDialog(Context context, String content, final CommonDialogInterface listener) {
        // Without a context nothing is shown and the listener is never called.
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }
}
