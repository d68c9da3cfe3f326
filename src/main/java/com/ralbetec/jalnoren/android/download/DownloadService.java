/*
 * Contract for the download manager, exposed as an ARouter IProvider. It groups operations by task
 * type (APK, audio and video): parsing task strings, adding tasks, counts, lookups, and bulk stop,
 * remove, resume and save. Single-task stop, resume, error, update and remove each take a
 * DownloadInfo. Registered listeners are told which DownloadInfo.Type changed count.
 */
package com.ralbetec.jalnoren.android.download;

import java.util.List;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.xutils.ex.DbException;

public interface DownloadService extends IProvider {

    /**
     * Parse methods take the task description as one string; audio and video also have Interrupt
     * variants, but APK does not.
     */
    void parseApkDownloadTask(String taskInfo);//解析Apk数据


    void parseAudioDownloadTask(String audioInfo);

    void parseAudioTaskInterrupt(String audioInfo);

    void parseVideoDownloadTask(String videoInfo);

    void parseVideoTaskInterrupt(String videoInfo);

    //判断
    boolean isApkDownloading(String packageName);//根据包名判断是否在下载中...

    boolean isApkDownloadComplete(String packageName);//判断APK是否下载成功


    /**
     * The package name is the same key that isApkDownloading, isApkDownloadComplete and
     * getDownloadInfoByPackageName take.
     */
    boolean addApkDownloadTask(String packageName, String name, String url, String md5, String iconUrl, String apkVersionName);//添加Apk下载任务


    boolean addAudioDownloadTask(String sourceId, String sourceName, String albumName, int albumId, String channelId, String fmId, String fmName, String logoUrl, String url, String dirPath, long fileSize, String audioName);//添加音频下载任务

    /**
     * FromAction forms also take an initial DownloadState. They return nothing and declare
     * DbException rather than returning a boolean.
     */
    void addAudioDownloadFromAction(String taskId, String sourceId, String sourceName, int albumId, String channelId, String channelName, String name, long fileSize, String url, String targetPath,
                                    long createTime, DownloadState state) throws DbException;

    boolean addVideoDownloadTask(String taskId, String sourceId, String sourceName, String zipUrl, String dirPath, int totalCount, String youkuTaskId);//添加视频下载任务

    /**
     * Same as the seven-argument overload, plus a downloadSource int.
     */
    boolean addVideoDownloadTask(String taskId, String sourceId, String sourceName, String zipUrl, String dirPath, int totalCount, String youkuTaskId, int downloadSource);//添加视频下载任务

    void addDownloadFromTask(DownloadInfo info) throws DbException;//添加下载任务

    void addVideoDownloadFromAction(String taskId, String sourceId, String sourceName, String zipUrl, int totalCount, String dirPath,
                                    String userId, long expire, DownloadState state) throws DbException;

    void addVideoDownloadFromYoukuAction(String taskId, String sourceId, String sourceName, String youkuId, String zipUrl, int totalCount, String dirPath,
                                         String userId, long expire, DownloadState state) throws DbException;


    //下载数量
    int getApkDownloadingCount();//获取APK正在下载的个数

    /**
     * Counts are declared for APK and video tasks only, none for audio.
     */
    int getYoukuDownloaingTaskNumber();//获取优酷视频下载任务数

    int getVideoStartedTaskNum();//获取正在进行的视频下载任务数

    int getApkDownloadInfoListCount();//获取APK总数

    //-----------------------------------回调监听--------------------
    void addDownloadCountChangeListener(DownloadCountListener listener);

    /**
     * Pair with addDownloadCountChangeListener to unregister a listener.
     */
    void removeDownloadCountChangeListener(DownloadCountListener listener);

    //----------------------------------获取下载信息-------------------
    DownloadInfo getDownloadInfoBySourceId(String sourceId);

    /**
     * Lookups return one DownloadInfo by source id, audio id, Youku id or package name, or a list
     * for one DownloadInfo.Type or for all types.
     */
    DownloadInfo getDownloadInfoByAudioId(String audioId);

    List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type downloadType);//获取下载列表

    List<DownloadInfo> getDownloadInfoList();//获取下载列表

    DownloadInfo getDownloadInfoByYoukuId(String youkuId);

    DownloadInfo getDownloadInfoByPackageName(String packageName);//获取下载数据 根据包名


    //-----------------------全部暂停--------------------
    void stopAllInterrupt();//暂停全部

    /**
     * Bulk stop and remove exist per type and for all types; only audio and video have Interrupt
     * stop variants.
     */
    void stopAllDownload();

    void stopAllAudioInterrupt();

    void stopAllAudioDownload();

    void stopAllVideoInterrupt();

    void stopAllVideoDownload();

    void stopAllApkDownload();

    void removeAllDownload();//删除全部下载数据

    void removeAllAudioDownload();

    void removeAllVideoDownload();

    void removeAllApkDownload();

    //-----------------------恢复下载----------------------------
    void resumeAllVideoInterrupt();

    /**
     * Resume likewise has Interrupt variants for video and audio only, and only APK has a
     * failed-download resume.
     */
    void resumeAllVideoInterruptSync();

    void resumeAllAudioInterrupt();

    void resumeAllVideoDownload();

    void resumeAllAudioDownload();

    void resumeAllApkDownload();

    void resumeApkFailedDownload();


    //-----------------------退出---------------------------------
    void saveAllDownloadInfoList() throws DbException;

    /**
     * Save methods, per type and for all, declare xUtils DbException.
     */
    void saveVideoDownloadInfoList() throws DbException;

    void saveAudioDownloadInfoList() throws DbException;

    void saveApkDownloadInfoList() throws DbException;


    void onDestroy();

    void initYouKu();

    void initMango();


    /**
     * Single-task stop comes in an Interrupt form and a plain form. Both take the DownloadInfo to
     * stop and declare DbException.
     */
    void stopDownloadInterrupt(DownloadInfo mNeedStopDownloadInfo)
            throws DbException;

    void stopDownload(DownloadInfo mNeedStopDownloadInfo) throws DbException;

    void resumeDownload(DownloadInfo downloadInfo);//恢复下载任务

    void errorDownload(DownloadInfo downloadInfo);//错误下载

    void updateVideoDownloadInfo(DownloadInfo downloadInfo);//更新视频信息

    void removeDownload(DownloadInfo downloadInfo);//删除下载


    /**
     * Receives the DownloadInfo.Type whose download count changed.
     */
    public interface DownloadCountListener {

        void onCountChanged(DownloadInfo.Type type);//下载数量变化

    }
}
