package com.ralbetec.jalnoren.android.modulebase.widget.dialog;

import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;

/**
 * Answers of {@link MobileDataDialog}: onConfirm when the parent allows mobile data.
 */
public interface MobileDataDialogListener extends ConfirmDialogListener {
}
