/*
 * Describes an app to a download button. Four getters name the app and where to download it, and
 * the state, progress and speed pairs let code update the same object that a button then reads.
 */
package com.ralbetec.jalnoren.recommendapp.newui.download;

/**
 * An app as the download buttons of the newui screens see it: what to download and the button's
 * state. States: 1 download, 2 downloading (progress, speed), 3 paused, 4 downloaded (install),
 * 5 installed (open), 6 waiting, 7 failed, 8 update, 9 download again.
 */
public interface AppDownloadInfo {

    String getAppName();

    String getAppKey();

    String getAppLogo();

    String getAppDownloadUrl();

    int getAppDownloadState();

    void setAppDownloadState(int state);

    /** Percent, 0 to 100. */
    int getAppDownloadProgress();

    void setAppDownloadProgress(int progress);

    String getAppDownloadSpeed();

    void setAppDownloadSpeed(String speed);
}
