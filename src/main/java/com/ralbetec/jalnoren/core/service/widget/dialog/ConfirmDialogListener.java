package com.ralbetec.jalnoren.core.service.widget.dialog;

/**
 * Callbacks of {@link ConfirmDialog}. Only onConfirm must be implemented; the other events are
 * optional.
 */
public interface ConfirmDialogListener {

    void onConfirm();

    default void onCancel() {
    }

    default void onClose() {
    }

    default void onShow() {
    }

    default void onDismiss() {
    }

    /** The dialog was left with the back key. */
    default void onExit() {
    }

    default void onNeutral() {
    }

    default void onSecondAction() {
    }

    default void onThirdAction() {
    }
}
