package com.ralbetec.jalnoren.recommendapp.callback;

import com.ralbetec.jalnoren.recommendapp.listener.ConfirmListener;

/**
 * The two buttons of a confirm dialog (the OLD screens' name for ConfirmListener).
 */
public interface ConfirmCallback extends ConfirmListener {
}
