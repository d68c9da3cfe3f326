/*
 * Manages HLS offline download and offline playback through MgP2pMgr, and keeps the state that the
 * rest of the app reads back. downloaderInitialize must succeed first. It picks a download
 * directory, registers both listeners, collects device and session parameters, and stores
 * initHLS's result in mHlsInitState; createHlsDownloaderTask, pauseHlsTask, stopHlsTask and
 * similar methods check that field first. Listener callbacks write the download outcome, the CDN3
 * report outcome and the error code into fields shared by all tasks. getDownloadInfoParameter
 * copies native progress into a DownloadDBInfo record.
 */
package com.cyvenor.downloader.p2p.mg;

import android.content.Context;
import android.text.TextUtils;

import com.rallerel.imgo.global.Constants;
import com.rallerel.imgo.global.ReportParamsManager;
import com.rallerel.imgo.global.SessionManager;
import com.rallerel.imgo.log.workflow.LogWorkFlow;
import com.rallerel.imgo.util.AppBaseInfoUtil;
import com.rallerel.imgo.util.LogUtil;
import com.rallerel.imgo.util.NetworkUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.rallerel.imgo.util.StringUtils;
import com.cyvenor.downloader.dir.DownloadDirInfo;
import com.cyvenor.downloader.dir.DownloadDirManager;
import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.cyvenor.downloader.util.LogLocal;
import com.cyvenor.downloader.util.PublicUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DownloadHlsManager {
    private final String mM3u8Version_1 = "playlist.m3u8";
    private static final String TAG = "DownloadSDK_1.1.25";
    /**
     * Shared by all tasks. It is reset to 0 when a download task is created and then overwritten
     * by whichever callback runs last.
     */
    private int HLS_DOWNLOAD_SELECT = 0; //hls下载结果 0=初始状态 1=下载成功 2=下载失败 3=删除下载

    // 审计信息
    private MGTaskInfo taskInfo = null;

    private static DownloadHlsManager instance;

    /**
     * Written by both the download error and the report failure callbacks. It is not reset when a
     * task is created.
     */
    private int mErrorCode = 0;
    private Context mContext;

    /**
     * Reset to 0 by createHlsDownloaderTask, then set by iReportThreeListener.
     */
    private int hasReportCDN3 = 0;

    //初始化hls存储的初始化状态
    private int mHlsInitState = -1;

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static DownloadHlsManager getInstance() {
        if (instance == null) {
            synchronized (DownloadHlsManager.class) {
                if (instance == null)
                    instance = new DownloadHlsManager();//创建对象
            }
        }
        return instance;
    }

    /**
     * True once initHLS returned zero or more. downloaderDeinitialize sets the state back to -1.
     */
    public boolean isInitHls() {
        return mHlsInitState >= 0;
    }

    /**
     * 初始化hls对象
     * @param context
     * @return
     */
    public int downloaderInitialize(Context context, String userAgent) {
        // When already initialised, returns 0 without calling initHLS again, whatever value it
        // returned before.
        if (mHlsInitState >= 0) {
            LogLocal.logStream("downloader already init, return");
            return 0;
        }
        LogWorkFlow.d("20", TAG, "download sdk start init");

        // The first context passed is kept. A later initialisation after deinit reuses it and
        // ignores the new one.
        if(mContext == null) {
            mContext = context;
        }

        DownloadDirInfo cur = DownloadDirManager.getInstance().getCurrentDownloadDir();
        // Directory setup is retried once with the stored context. If there is still no directory,
        // nothing is initialised and the current negative state is returned.
        if(cur == null) {
            LogWorkFlow.e("20", TAG, "no cur dir, ask DownloadDirManager to initialize dirs again");
            DownloadDirManager.getInstance().initialize(mContext);
            cur = DownloadDirManager.getInstance().getCurrentDownloadDir();
        }
        if(cur != null) {
            MgP2pMgr.getInstance().setDownloadListener(iDownloadListener);
            MgP2pMgr.getInstance().setReportThreeListener(iReportThreeListener);
            String dir = cur.path;
            // Adds a trailing separator, so a directory "/data/dl" gives "/data/dl/hls" rather
            // than "/data/dlhls". Save and temp directories are the same path.
            if(!dir.endsWith(File.separator)) {
                dir += File.separator;
            }
            //初始化存储路径
            String savedir = dir + "hls";
            String tmpdir = dir + "hls";
            //初始化参数
            Map<String, Object> map = new HashMap<>();
            // If one lookup throws, no further keys are added, but the finally block still calls
            // initHLS with the keys gathered so far.
            try {
                map.put("platform", 3);
                map.put("guid", AppBaseInfoUtil.getGUID());
                map.put("did", AppBaseInfoUtil.getDeviceId());
                map.put("uuid", AppBaseInfoUtil.getUUId());
                map.put("sid", getSid());
                map.put("net", NetworkUtil.getNetwork());
                map.put("isdebug", Constants.DEBUG_MODE ? "1" : "0");
                map.put("mf", AppBaseInfoUtil.getMf());
                map.put("mod", AppBaseInfoUtil.getModel());
                map.put("sver", AppBaseInfoUtil.getOsVersionWithAphone());
                map.put("aver", AppBaseInfoUtil.getVersionNameByTablet());
                map.put("gps", PreferencesUtil.getString("PREF_GPS_MSG", ""));
                map.put("ch", AppBaseInfoUtil.getChannel());
                map.put("imei", AppBaseInfoUtil.getImei());
                map.put("mac", AppBaseInfoUtil.getMacAddress());
                map.put("is_vip", SessionManager.isUserVIP() ? "1" : "0");
                map.put("ua", AppBaseInfoUtil.getUA());
                map.put("mobile_company", PublicUtil.getMobileCompany());
                map.put("network_type",PublicUtil.getNetWorkType());
            } catch (Exception e) {
                LogLocal.logStream("init parameter error：" + e.toString());
            } finally {
                try {
                    // A thrown exception sets the state to -1, so the manager stays uninitialised.
                    mHlsInitState = MgP2pMgr.getInstance().initHLS(mContext, savedir, tmpdir, userAgent, map);
                } catch (Exception e) {
                    mHlsInitState = -1;
                    LogLocal.logStream("init hls error：" + e.toString());
                }
            }
        }

        return mHlsInitState;
    }

    /**
     * hls p2p 获取url
     * @param mTaskid
     */
    public String getHlsPlayUrl(int mTaskid) {
        // Returns an empty string, not null, for a negative task id or before initialisation.
        String mUrl = "";
        //p2p
        if (mTaskid < 0) {
            LogLocal.logStream("taskid: " + mTaskid + ", can`t get hls play url");
            return mUrl;
        }
        // hls
        if(mHlsInitState< 0){
            LogLocal.logStream("hls sdk not init, can`t get hls play url");
            return mUrl;
        }

        mUrl = MgP2pMgr.getInstance().buildURL(mTaskid);
        return mUrl;
    }

    /**
     * 【离线播放】创建离线播放任务
     */
    public int createOfflinePlayTask(int taskid, String videoid, String playtokennew, String fid, String path) {
        //hls
        if(mHlsInitState< 0){
            LogLocal.logStream("hls sdk not init, can`t offline play");
            return -1;
        }

        // Returns -1 when not initialised and -2 for an empty video id, token or file id.
        // Otherwise it returns createTask's result, which is negative on failure.
        if (TextUtils.isEmpty(videoid) || TextUtils.isEmpty(playtokennew) || TextUtils.isEmpty(fid)) {
            LogLocal.logStream("param is error, videoID: " + videoid + ", definition: " + playtokennew + ", fileID: " + fid);
            return -2;
        }

        // Offline playback passes scene 11 and an empty media resource; downloads pass scene 10
        // and the URL.
        taskid = MgP2pMgr.getInstance().createTask(taskid, 11, videoid, playtokennew, fid, "", path);
        LogLocal.logStream("create task , taskID: " + taskid);
        if (taskid < 0) {
            LogLocal.logStream("create task failed, taskID: " + taskid);
            return taskid;
        }

        return taskid;
    }

    /**
     * 【离线缓存】创建下载hls视频任务
     */
    public int createHlsDownloaderTask(int taskID, String mUrl, String videoID, String definition, String fileID, String path, long completesize) {
        LogLocal.logStream("[createHlsDownloaderTask]start, taskID: " + taskID + ", videoId: " + videoID + ", definition: " + definition + ", fileId: " + fileID + ", path: " + path + ", url: " + mUrl);
        int mTaskCreateId;
        if (mHlsInitState < 0) {
            LogLocal.logStream("[createHlsDownloaderTask][error] mHlsInitState < 0");
            return -1;
        }

        if (TextUtils.isEmpty(videoID) || TextUtils.isEmpty(definition) || TextUtils.isEmpty(mUrl)) {
            LogLocal.logStream("[createHlsDownloaderTask]][error] videoId:" + videoID + ", definition: " + definition + ", url: " + mUrl);
            return -1;
        }

        LogUtil.i(TAG, "url: " + mUrl);
        //判断版本(重建)
        int mVersion = isHlsVersion(mUrl);
        // A URL containing "playlist.m3u8" is version 1, and any other non-empty URL is version 2.
        // For version 1 with completesize above 0, the cache for fileID is deleted before the task
        // is created again; version 2 keeps it.
        if (mVersion == 1) {
            LogLocal.logStream("v1 version url");
            //判断存储状态
            if (completesize > 0) {
                deleteOfflineCache(fileID, path);
                LogLocal.logStream("already exist，delete");
            }
        } else if (mVersion == 2) {
            LogLocal.logStream("v2 version url");
        } else {
            LogLocal.logStream("other version url");
        }
        //设置结果
        setHlsDownloadSelect(0);
        setHasReportCDN3(0);

        // Returns MgP2pMgr's result directly. Both branches below return the same value, and the
        // failure branch only adds a log line.
        mTaskCreateId = MgP2pMgr.getInstance().createTask(taskID, 10, videoID, definition, fileID, mUrl, path);

        if (mTaskCreateId < 0) {
            LogLocal.logStream("create task failed, taskID: " + mTaskCreateId);
            return mTaskCreateId;
        }
        return mTaskCreateId;
    }

    /**
     * 删除离线缓存文件
     */
    public int deleteOfflineCache(String fid, String path) {
        //hls
        if(mHlsInitState< 0){
            LogLocal.logStream("deleteOfflineCache failed, fileID: " + fid);
            return -1;
        }

        LogLocal.logStream("delete hls Task fileID= " + fid + ", path= " + path);
        return MgP2pMgr.getInstance().deleteOfflineCache(fid, path);
    }

    /**
     * 暂停p2p任务
     */
    public int pauseHlsTask(int pauseTaskid) {
        if(mHlsInitState< 0){
            LogLocal.logStream("pause hls Task failed, taskID: " + pauseTaskid);
            return -1;
        }
        LogLocal.logStream("pause hls task taskID= " + pauseTaskid);
        return MgP2pMgr.getInstance().pauseTask(pauseTaskid);
    }

    /**
     * 停止（删除）p2p任务
     */
    public int stopHlsTask(int stopTaskid) {
        // Returns -1 without logging when uninitialised. The download listener calls this to stop
        // a task once it finishes, fails, is removed or hits a playback error.
        if(mHlsInitState< 0){
            return -1;
        }
        LogLocal.logStream("stop hls task taskID= " + stopTaskid);
        return MgP2pMgr.getInstance().stopTask(stopTaskid);
    }

    /**
     * hls p2p 注销
     */
    public int downloaderDeinitialize() {
        // Resetting to -1 lets a later downloaderInitialize run in full again. Returns -1 if
        // already uninitialised.
        if(mHlsInitState< 0){
            return -1;
        }
        LogLocal.logStream("hls deinitialize");
        MgP2pMgr.getInstance().deinitHLS();
        mHlsInitState = -1;
        return 0;
    }

    /**
     * 修改user data的参数
     *
     * @param userData
     */
    public void setUserData(Map<String, Object> userData) {
        // Ignored before initialisation.
        if (mHlsInitState < 0) {
            return;
        }
        MgP2pMgr.getInstance().setUserData(userData);
    }

    /**
     * hls p2p 推送事件
     *
     * @param eventid 事件id
     */
    public void pushEvent(int eventid, String tid) {
        // Events are dropped before initialisation, and only eventid is forwarded.
        if(!isInitHls()){
            return;
        }
        MgP2pMgr.getInstance().pushEvent(eventid);
    }

    /**
     * 设置p2p配置
     *
     * @param config
     */
    public void setServerConfig(String config) {
        // Forwards the config without checking the init state, unlike the task methods.
        MgP2pMgr.getInstance().setServerConfig(config);
    }

    /**
     * 设置下载模块相关参数
     */
    public long getDownloadInfoParameter(int taskid, DownloadDBInfo taskControl) {
        // Returns -1 before initialisation. Otherwise it returns the record's total size, replaced
        // by the native file size when that is positive and different.
        if (mHlsInitState < 0) {
            return -1L;
        }

        long total = taskControl.getTotalSize();
        // The fetched info also replaces taskInfo, so getTaskInfo returns the result of the latest
        // query for any task.
        setTaskInfo(MgP2pMgr.getInstance().getTaskInfo(taskid));
        if (getTaskInfo() != null) {
            // If the record holds 0 and native reports 5242880, both the total size and the file
            // size string become 5242880. A native size of 0 leaves the record unchanged.
            if (getTaskInfo().fileSize > 0 && taskControl.getTotalSize() != getTaskInfo().fileSize) {//有更新则刷新总大小
                total = getTaskInfo().fileSize;
                taskControl.setTotalSize(total);
                taskControl.setFileSize(total + "");
            }
            //累计下载大小
            if (getTaskInfo().downloadSize > 0)
                taskControl.setCompleteSize(getTaskInfo().downloadSize);
            // Shifting right by 10 divides by 1024, so 204800 is stored as 200. A zero or negative
            // speed leaves the stored speed as it was.
            if (getTaskInfo().httpSpeed > 0)
                taskControl.setSpeed(getTaskInfo().httpSpeed >> 10);
        } else {
            LogLocal.logStream("getTaskInfo= null");
        }
        return total;
    }

    /**
     * Returns 0 only for a null or empty URL.
     */
    private int isHlsVersion(String url) {
        if (!TextUtils.isEmpty(url)) {
            if(url.contains(mM3u8Version_1)) {
                return 1;
            }else {
                return 2;
            }
        }
        return 0;
    }

    /**
     * 审计信息
     * @return
     */
    public MGTaskInfo getTaskInfo() {
        return taskInfo;
    }

    /**
     * 审计信息
     * @param taskInfo
     */
    public void setTaskInfo(MGTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * hls下载结果
     * @return
     */
    public int getHlsDownloadSelect() {
        return HLS_DOWNLOAD_SELECT;
    }

    /**
     * hls下载结果
     * @param select
     */
    public void setHlsDownloadSelect(int select) {
        HLS_DOWNLOAD_SELECT = select;
    }

    /**
     * 获取是否汇报成功
     * 0 未汇报
     * 1 汇报成功
     * 2 汇报失败
     * @return
     */
    public int getHasReportCDN3() {
        return hasReportCDN3;
    }

    /**
     * 获取是否汇报成功
     * 0 未汇报
     * 1 汇报成功
     * 2 汇报失败
     * @param hasReportCDN3
     */
    public void setHasReportCDN3(int hasReportCDN3) {
        this.hasReportCDN3 = hasReportCDN3;
    }

    /**
     * 返回错误码
     * @return
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * 返回错误码
     * @param errorCode
     */
    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * 获取会话id
     *
     * @return
     */
    private String getSid() {
        // Reuses ReportParamsManager's pvSid when it is set. Otherwise it generates a random UUID
        // and stores it there, so later callers get the same id.
        String sid = ReportParamsManager.getInstance().pvSid;
        if (StringUtils.isEmpty(sid)) {
            sid = UUID.randomUUID().toString();
            ReportParamsManager.getInstance().pvSid = sid;
        }
        return sid;
    }

    //HLS p2p 下载监听
    public IP2PListener iDownloadListener = new IP2PListener() {

        // Any download error sets the result to 2, records the error code and stops the task.
        @Override
        public void onOfflineDownloadError(int taskID, int errorCode) {
            setHlsDownloadSelect(2);
            setErrorCode(errorCode);
            stopHlsTask(taskID);
            LogLocal.logStream("onDownloadError+taskID: " + taskID + "  errorCode: " + errorCode);
        }

        @Override
        public void onOfflineDownloadFinish(int taskID) {
            // Sets the result to 1 and stops the finished task.
            setHlsDownloadSelect(1);
            stopHlsTask(taskID);
            LogUtil.i(TAG, "onDownloadFinish+taskID: " + taskID);
        }

        @Override
        public void onOfflinePlayError(int taskID) {
            // Stops the task but leaves the download result and error code unchanged.
            stopHlsTask(taskID);
            LogLocal.logStream("onOfflinePlayError+taskID: " + taskID);
        }

        // Only logs. Task records are updated by polling getDownloadInfoParameter.
        @Override
        public void onOfflineDownloadProgress(int taskID, long downloadSize, int httpSpeed, long totalSize, String downloadInfo) {
            LogUtil.d(TAG, "onDownloadProgress+taskID: " + taskID + ", progress: " + downloadSize + ", speed: " + httpSpeed + ", fileSize: " + totalSize + ", extInfo: " + downloadInfo);
        }

        @Override
        public void onOfflineDownloadRemoved(int taskID) {
            // Sets the result to 3 and stops the removed task.
            setHlsDownloadSelect(3);
            stopHlsTask(taskID);
            LogUtil.i(TAG, "onDownloadRemoved+taskID: " + taskID);
        }
    };

    //上报cdn3 p2p 下载监听
    public IReportThreeListener iReportThreeListener = new IReportThreeListener() {

        @Override
        public void onReportThreeSuccess(int taskID) {
            // Sets the shared report state to 1 whatever the task id.
            setHasReportCDN3(1);
            LogLocal.logStream("onReportThreeSuccess: "+taskID);
        }

        @Override
        public void onReportThreeFailed(int taskID, int errorCode) {
            // Also overwrites the shared error code, so getErrorCode cannot tell a report failure
            // from a download error.
            setHasReportCDN3(2);
            setErrorCode(errorCode);
            LogLocal.logStream("onReportThreeFailed: "+taskID);
        }

    };

    /**
     * No init check here: the path comes straight from MgP2pMgr.
     */
    public String getOfflineM3U8Path(int taskid){
        return MgP2pMgr.getInstance().getOfflineM3U8Path(taskid);
    }

}
