/*
 * Both methods are abstract, so implementers must supply each and cannot use a lambda.
 */
package com.ralbetec.jalnoren.recommendapp.callback;

/**
 * The confirm and cancel choices of an option dialog.
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
