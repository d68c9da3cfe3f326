/*
 * Each event names the task by its int id. Progress carries bytes done and total, the http speed
 * and a text detail; errors carry an int code.
 */
package com.cyvenor.downloader.p2p.mg;

/**
 * Offline (HLS P2P) task events, dispatched by DownloadFacade on its handler thread.
 */
public interface IP2PListener {

    void onOfflineDownloadError(int taskID, int errorCode);

    void onOfflineDownloadFinish(int taskID);

    void onOfflinePlayError(int taskID);

    void onOfflineDownloadProgress(int taskID, long downloadSize, int httpSpeed, long totalSize, String downloadInfo);

    void onOfflineDownloadRemoved(int taskID);
}
