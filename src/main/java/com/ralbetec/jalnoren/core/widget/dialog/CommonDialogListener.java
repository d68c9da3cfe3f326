/*
 * Receives the answer of a CommonDialog; onCancel also covers Back and outside touches.
 */
package com.ralbetec.jalnoren.core.widget.dialog;

/**
 * The two answers of a {@link CommonDialog}.
 */
public interface CommonDialogListener {

    void onConfirm();

    void onCancel();
}
