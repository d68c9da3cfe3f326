package com.ralbetec.jalnoren.core.service.download;

/** Told about an app download the user asked for. */
public interface DownloadListener {

    /** The download was asked for (before any confirmation). */
    void onDownloadClick();

    /** The request came back: cancelled by the user (true) or started (false). */
    void onDownloadBack(boolean isCancel);
}
