/*
 * A mutable holder: the constructor sets the single public field, and subscribers read it
 * directly.
 */
package com.ralbetec.jalnoren.recommendapp.event;

import com.ralbetec.jalnoren.recommendapp.download.DownloadInfo;

/**
 * Posted after an app was installed or removed; appInfo names its package.
 */
public class AppInstalledEvent {

    public DownloadInfo appInfo;

    public AppInstalledEvent(DownloadInfo appInfo) {
        this.appInfo = appInfo;
    }
}
