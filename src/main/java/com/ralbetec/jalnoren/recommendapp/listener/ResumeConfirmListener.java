package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * Told when the user confirmed resuming a download.
 */
public interface ResumeConfirmListener {

    void onConfirm();
}
