/*
 * Callbacks for a tap, then whether the download started.
 */
package com.ralbetec.jalnoren.core.service.apk;

/** Result of downloadOrOpenApp. */
public interface AppActionCallback {
    void onClick();
    /** success: the download was started. */
    void onDownload(boolean success);
}
