/*
 * The two moments of a row-button tap: it began, then its result.
 */
package com.ralbetec.jalnoren.core.service.apk;

/** Result of a tap on the action button of a download row. */
public interface ApkUninstallCallback {
    void onClick();
    void onResult(boolean result);
}
