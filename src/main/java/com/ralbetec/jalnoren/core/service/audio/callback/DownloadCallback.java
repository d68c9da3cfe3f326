/*
 * Reports of a requested audio download, with every method a no-op default, so callers override
 * only what they need.
 */
package com.ralbetec.jalnoren.core.service.audio.callback;

/**
 * How an audio download asked for went. Over Wi-Fi onStart and onDownloadStart are called, over
 * mobile data onStartWithMobileData and onFlowDownload; each is optional.
 */
public interface DownloadCallback {

    default void onStart() {
    }

    default void onDownloadStart() {
    }

    default void onStartWithMobileData() {
    }

    default void onFlowDownload() {
    }
}
