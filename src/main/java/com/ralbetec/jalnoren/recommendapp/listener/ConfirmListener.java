package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * The two buttons of a confirm dialog.
 */
public interface ConfirmListener {

    void confirmClick();

    void cancelClick();
}
