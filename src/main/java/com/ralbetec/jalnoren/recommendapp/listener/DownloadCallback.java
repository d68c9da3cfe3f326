package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * Told when a download task of the OLD download engine changed. The engine calls onChanged();
 * listeners override it or onDownloadStateChanged().
 */
public interface DownloadCallback {

    default void onChanged() {
        onDownloadStateChanged();
    }

    default void onDownloadStateChanged() {
    }
}
