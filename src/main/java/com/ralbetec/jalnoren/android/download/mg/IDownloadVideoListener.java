/*
 * Declares the video download operations as an ARouter IProvider, so an implementation can be
 * obtained as a routed service. It covers adding, pausing, resuming and removing one record or all
 * of them, with interrupt variants that mark stops for later automatic resumption.
 */
package com.ralbetec.jalnoren.android.download.mg;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadState;

import org.xutils.ex.DbException;

public interface IDownloadVideoListener extends IProvider {
    /**
     * Returns whether a new task was created rather than an existing record reused.
     */
    boolean addVideoDownloadTask(String sourceId, String fileName, String imgUrl, String mgVideoId, String videoToken, int videoType, String videoDefinition);

    void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException;

    void addVideoDownloadFromAction(String sourceId, String fileName, String imgUrl, String mgVideoId, int videoType, String videoToken, String videoDefinition, long progress, DownloadState state) throws DbException;

    void parseVideoDownloadTask(String sourceId);

    /**
     * 暂停下载, 这个只是不需要自动恢复的下载
     *
     * @param downloadInfo
     */
    void stopDownload(DownloadInfo downloadInfo) throws DbException;

    void resumeDownload(DownloadInfo downloadInfo);

    void removeAllDownload();

    void onDestroy();


    void removeDownload(DownloadInfo downloadInfo);


    void resumeAllVideoDownload();

    void removeAllVideoDownload();

    void stopAllVideoDownload();

    void stopAllDownload();

    void updateVideoDownloadInfo(DownloadInfo videoDownloadInfo);


    /**
     * Unlike stopDownload, this stop is meant to be undone later by resumeAllVideoInterrupt.
     */
    void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException;

    void stopAllVideoInterrupt();

    void stopAllInterrupt();

    void resumeAllVideoInterrupt();

    void resumeAllAudioInterrupt();

    void errorDownload(DownloadInfo downloadInfo);
}
