package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * The choice made in the "playing uses mobile data" dialog.
 */
public interface MobileDataListener {

    void onContinue();

    void onCancel();
}
