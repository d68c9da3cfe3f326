/*
 * Callbacks for a dialog's two outcomes, confirm or cancel.
 */
package com.ralbetec.jalnoren.android.ad.interfaces;

public interface CommonDialogInterface {
    void onConfirm();

    void onCancel();
}
