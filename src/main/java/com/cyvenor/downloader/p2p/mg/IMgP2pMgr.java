/*
 * Declares the contract of the P2P HLS download manager. A caller initializes it once with a
 * context and a settings map. It then creates, runs, pauses and stops download tasks through the
 * integer id that createTask returns, and reads each task's URL, error code, statistics and
 * offline playlist path. Cache deletion, user data, events and server configuration act on the
 * manager as a whole.
 */
package com.cyvenor.downloader.p2p.mg;

import android.content.Context;

import java.util.Map;

public interface IMgP2pMgr {

    public abstract void setDownloadListener(IP2PListener listener);

    public abstract void setReportThreeListener(  IReportThreeListener listener);

    public int initHLS(Context ctx, String ahotIP, String mac, String uuid, Map<String, Object> map);

    public abstract void deinitHLS();

    public abstract String getVersion();

    /**
     * Task type and file type pass through as plain integers, and the returned id is the handle
     * every per-task method below takes.
     */
    public abstract int createTask(int taskType, int fileType, String mgtvUrl, String title, String saveDir, String fileHash, String filePath);

    public abstract int runTask(int taskId);

    public abstract int pauseTask(int taskId);

    public abstract int stopTask(int taskId);

    public abstract int deleteOfflineCache(String mgtvUrl, String mgFileHash);

    public abstract String buildURL(int taskId);

    public abstract int deleteOfflineCacheAll();

    //业务数据接口
    public abstract void setUserData(Map<String, Object> userData);

    public abstract void pushEvent(int event);

    //错误码
    public abstract int getErrorCode(int taskId);

    //基于时间的本地数据上报
    public abstract void setPlayingPos(int taskId, int playingPos);

    //seek统计
    public abstract void setPlayTime(int taskId, int playingPos, int endPlayPos);

    public abstract void setServerConfig(String arg);

    //获取统计数据
    public abstract MGTaskInfo getTaskInfo(int taskId);

    //获取离线M3U8路径
    public abstract String getOfflineM3U8Path(int taskId);
}
