/*
 * Tells the caller whether a tap opens the app or downloads it.
 */
package com.ralbetec.jalnoren.core.service.apk;

/** Result of AppLauncher.openAppWithCallback. */
public interface AppActionListener {
    void onOpenApp();
    /** isUnOfficialAppDownload: the download went to the system download manager. */
    void onDownloadApp(boolean isUnOfficialAppDownload);
}
