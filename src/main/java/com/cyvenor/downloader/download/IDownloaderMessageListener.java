/*
 * Every callback names the task by its int id and passes its DownloadDBInfo; errors add an int
 * code and several events add a text field. Calls arrive on the download thread, so UI work has to
 * be moved to the main thread, and slow work in a callback holds the download thread up.
 */
package com.cyvenor.downloader.download;

import com.cyvenor.downloader.net.entity.DownloadDBInfo;

/**
 * Callbacks of one download task. They are called on the download thread.
 */
public interface IDownloaderMessageListener {

    void onDownloadProgress(int taskID, DownloadDBInfo downloadDBInfo, String extra);

    void onDownloadError(int taskID, DownloadDBInfo downloadDBInfo, int errorCode);

    void onDownloadFinish(int taskID, DownloadDBInfo downloadDBInfo);

    void onPlayError(int taskID, DownloadDBInfo downloadDBInfo);

    void onRemove(int taskID, DownloadDBInfo downloadDBInfo);

    void onReportThreeSuccess(int taskID, DownloadDBInfo downloadDBInfo);

    void onReportThreeFailed(int taskID, DownloadDBInfo downloadDBInfo, int errorCode);

    void onFreeFailed(int taskID, DownloadDBInfo downloadDBInfo, String filePath, String downloadUrl);

    void onDownloadSlow(int taskID, DownloadDBInfo downloadDBInfo, String descInfo);

    void onDownloadResume(int taskID, DownloadDBInfo downloadDBInfo, String descInfo);

    void onDownloadMD5CheckFinish(int taskID, DownloadDBInfo downloadDBInfo);
}
