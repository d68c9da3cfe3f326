/*
 * Callback run when the action button of an ActionToast is tapped.
 */
package com.ralbetec.jalnoren.core.service.util.toast;

/** What the action button of an {@link ActionToast} does. */
public interface ToastAction {
    void onAction();
}
