/*
 * The base of every app entry in the store lists, with fixed catalogue getters left to subclasses
 * and the download fields kept here. Screens read these fields to draw a row's button. The state
 * codes are compared with == across the package, for example in ApkItemHolder and ApkUninstaller.
 */
package com.ralbetec.jalnoren.core.service.apk;

import com.ralbetec.jalnoren.android.download.DownloadState;

/**
 * An app as the app store shows it, with the state of its download button. The state codes are
 * the steps of the button: not installed (download) -> waiting / downloading / paused ->
 * downloaded (install) -> installed (open) -> update when the store has a newer version.
 */
public abstract class BaseApkBean {

    /**
     * The codes are plain identifiers, not ordered by step: installed is 6, paused 7 and update 2,
     * so states must not be compared with < or >.
     */
    public static final int STATE_NOT_INSTALLED = 1;
    public static final int STATE_UPDATE = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_WAITING = 4;
    public static final int STATE_DOWNLOADED = 5;
    public static final int STATE_INSTALLED = 6;
    public static final int STATE_PAUSED = 7;

    /**
     * A new bean starts as not installed until its state is first worked out.
     */
    private int appDownloadState = STATE_NOT_INSTALLED;
    /** Download progress in percent. */
    private int appDownloadProgress;
    /** "downloaded/total" sizes. */
    private String appDownloadSpeed = "";
    /** Bytes per second, e.g. "120KB/s". */
    private String appDownloadPerSecondSpeed = "";
    /** State of the download task, null without a task. */
    private DownloadState appDownloadHttpState;
    private String appOwnAnalysisPosition4Page;

    public abstract String getAppName();

    /** The package name. */
    public abstract String getAppKey();

    public abstract String getAppLogo();

    public abstract String getAppDownloadUrl();

    public abstract String getPage();

    /**
     * May return null; ApkItemHolder shows an empty string in that case.
     */
    public abstract String getAppSize();

    public abstract String getAppOwnAnalysisPage();

    public int getAppDownloadState() {
        return appDownloadState;
    }

    public void setAppDownloadState(int appDownloadState) {
        this.appDownloadState = appDownloadState;
    }

    public int getAppDownloadProgress() {
        return appDownloadProgress;
    }

    public void setAppDownloadProgress(int appDownloadProgress) {
        this.appDownloadProgress = appDownloadProgress;
    }

    public String getAppDownloadSpeed() {
        return appDownloadSpeed;
    }

    public void setAppDownloadSpeed(String appDownloadSpeed) {
        this.appDownloadSpeed = appDownloadSpeed;
    }

    public String getAppDownloadPerSecondSpeed() {
        return appDownloadPerSecondSpeed;
    }

    public void setAppDownloadPerSecondSpeed(String appDownloadPerSecondSpeed) {
        this.appDownloadPerSecondSpeed = appDownloadPerSecondSpeed;
    }

    public DownloadState getAppDownloadHttpState() {
        return appDownloadHttpState;
    }

    public void setAppDownloadHttpState(DownloadState appDownloadHttpState) {
        this.appDownloadHttpState = appDownloadHttpState;
    }

    public String getAppOwnAnalysisPosition4Page() {
        return appOwnAnalysisPosition4Page;
    }

    public void setAppOwnAnalysisPosition4Page(String appOwnAnalysisPosition4Page) {
        this.appOwnAnalysisPosition4Page = appOwnAnalysisPosition4Page;
    }
}
