package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * Told when the state or progress of a download task changed. The download engine calls
 * onStateChanged(); listeners override it or onDownloadChanged().
 */
public interface DownloadStateListener {

    default void onStateChanged() {
        onDownloadChanged();
    }

    default void onDownloadChanged() {
    }
}
