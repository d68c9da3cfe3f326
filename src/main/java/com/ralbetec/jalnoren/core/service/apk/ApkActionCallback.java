/*
 * Used by ApkHelper.operateApp. onStart comes before any work, and onResult comes only after a
 * launch attempt or a download that was not cancelled.
 */
package com.ralbetec.jalnoren.core.service.apk;

/** Result of a tap on an app's download button. */
public interface ApkActionCallback {
    void onStart();
    /** isInstalled: the app was installed (and was opened). */
    void onResult(boolean isInstalled);
}
