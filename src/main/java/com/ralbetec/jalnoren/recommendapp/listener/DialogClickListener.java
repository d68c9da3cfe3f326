package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * The two buttons of a message dialog.
 */
public interface DialogClickListener extends ConfirmListener {
}
