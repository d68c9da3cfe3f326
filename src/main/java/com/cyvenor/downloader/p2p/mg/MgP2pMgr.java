/*
 * Implements the P2P manager as a lazily created singleton that forwards each interface call to
 * the DownloadFacade singleton, turning the facade's byte-array replies into strings through
 * Utils. initHLS must run first: it gives the facade a message Looper, loads the native library
 * and initializes the facade. It marks the manager ready only when that init returns zero or more.
 * createTask starts the new task right away, and getTaskInfo turns the facade's JSON statistics
 * into an MGTaskInfo.
 */
package com.cyvenor.downloader.p2p.mg;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallerel.imgo.util.LogUtil;
import com.rallerel.imgo.util.PreferencesUtil;
import com.cyvenor.downloader.p2p.DownloadFacade;
import com.cyvenor.downloader.p2p.MGP2pLoader;
import com.cyvenor.downloader.util.LogLocal;

import java.util.Map;

public class MgP2pMgr implements IMgP2pMgr {
    public final String TAG = "P2P";

    private boolean mIsInit = false;
    private static MgP2pMgr mInstance = null;

    /**
     * The first check takes no lock, and the lock is taken only in syncInit, which checks again so
     * that concurrent first callers end up with one instance.
     */
    public static MgP2pMgr getInstance() {
        if (mInstance == null) {
            syncInit();
        }
        return mInstance;
    }

    private static synchronized void syncInit() {
        if (mInstance == null) {
            mInstance = new MgP2pMgr();

        }
    }

    private MgP2pMgr() {

    }

    @Override
    public void setDownloadListener(IP2PListener listener) {
        DownloadFacade.instance().setDownloadListener(listener);
    }

    @Override
    public void setReportThreeListener(IReportThreeListener listener) {
        DownloadFacade.instance().setReportDownloadListener(listener);
    }


    @Override
    public int initHLS(Context ctx, String mgtvUrl, String mgFileHash, String saveDir, Map<String, Object> map) {
        // A second call while initialized returns 0 without touching the facade; once deinitHLS
        // clears the flag, the full sequence runs again.
        if (mIsInit) {
            LogLocal.logStream("hls p2p is already init, return ");
            return 0;
        } else {
            // The handler thread is static and created only once; later init cycles reuse it,
            // since deinitHLS does not stop it.
            if (null == handlerThread) {
                handlerThread = new HandlerThread("DownloadFacadeHandlerThread");
                handlerThread.setPriority(HandlerThread.NORM_PRIORITY);
                handlerThread.start();
            }
            Looper looper = null;
            // HandlerThread.getLooper waits until the started thread has prepared its Looper. The
            // main Looper and then the calling thread's Looper serve as fallbacks, and if none
            // exists the facade gets no handler while init carries on.
            if (null != handlerThread && (null != (looper = handlerThread.getLooper()))) {
                DownloadFacade.instance().initHandler(looper);
            } else if (null != (looper = Looper.getMainLooper())) {
                DownloadFacade.instance().initHandler(looper);
            } else if (null != (looper = Looper.myLooper())) {
                DownloadFacade.instance().initHandler(looper);
            } else {
                LogLocal.logStream("Download init, handler is not init");
            }
            // The facade's init runs only when the loader reports the library as loaded and this
            // load attempt also succeeded; otherwise -1 is returned and the flag stays false.
            boolean mgtvP2p = loadMgtvP2pSo(ctx, 1);
            if (MGP2pLoader.isSoLoad() && mgtvP2p) {
                int ret = DownloadFacade.instance().init(mgtvUrl, mgFileHash, saveDir, map);
                // A negative result leaves mIsInit false, so initHLS can be called again.
                if (ret >= 0) {
                    mIsInit = true;
                }
                return ret;
            } else {
                LogLocal.logStream("so load failed, return");
                return -1;
            }
        }
    }

    @Override
    public void deinitHLS() {
        LogLocal.logStream("hls p2p is deinit");
        mIsInit = false;
        DownloadFacade.instance().deinit();
    }

    @Override
    public String getVersion() {
        // getVersion, buildURL and getOfflineM3U8Path all go through Utils.byteArrayToString, so a
        // null facade reply reaches the caller as an empty string.
        return Utils.byteArrayToString(DownloadFacade.instance().getVersion());
    }

    @Override
    public int createTask(int taskType, int fileType, String mgtvUrl, String title, String saveDir, String fileHash, String filePath) {
        // The new task is started at once. If starting fails, the run error replaces the id: an id
        // of 5 with a run result of -2 yields -2. A negative id from the facade is returned
        // unchanged and nothing is run.
        int taskId = DownloadFacade.instance().createTask(taskType, fileType, mgtvUrl, title, saveDir, fileHash, filePath);
        if (taskId >= 0) {
            int errCode = runTask(taskId);
            if (errCode < 0) {
                return errCode;
            }
        }
        return taskId;
    }

    @Override
    public int runTask(int taskId) {
        return DownloadFacade.instance().runTask(taskId);
    }

    @Override
    public int pauseTask(int taskId) {
        return DownloadFacade.instance().pauseTask(taskId);
    }

    @Override
    public int stopTask(int taskId) {
        return DownloadFacade.instance().stopTask(taskId);
    }

    @Override
    public int deleteOfflineCache(String mgtvUrl, String mgFileHash) {
        return DownloadFacade.instance().deleteOfflineCache(mgtvUrl, mgFileHash);
    }

    @Override
    public String buildURL(int taskId) {
        return Utils.byteArrayToString(DownloadFacade.instance().buildURL(taskId));
    }

    @Override
    public int deleteOfflineCacheAll() {
        return DownloadFacade.instance().deleteOfflineCacheAll();
    }

    //业务数据接口
    @Override
    public void setUserData(Map<String, Object> userData) {
        DownloadFacade.instance().setUserData(userData);
    }

    @Override
    public void pushEvent(int event) {
        DownloadFacade.instance().pushEvent(event);
    }

    //错误码
    @Override
    public int getErrorCode(int taskId) {
        return DownloadFacade.instance().getErrorCode(taskId);
    }

    //基于时间的本地数据上报
    @Override
    public void setPlayingPos(int taskId, int playingPos) {
        DownloadFacade.instance().setPlayingPos(taskId, playingPos);
    }

    //seek统计
    @Override
    public void setPlayTime(int taskId, int playingPos, int endPlayPos) {
        DownloadFacade.instance().setPlayTime(taskId, playingPos, endPlayPos);
    }

    @Override
    public void setServerConfig(String arg) {
        DownloadFacade.instance().setServerConfig(arg);
    }

    //获取统计数据
    @Override
    public MGTaskInfo getTaskInfo(int taskId) {
        MGTaskInfo mgTaskInfo = new MGTaskInfo();
        // A null reply from the facade becomes an empty string here, which cannot yield a
        // JsonObject, so that case ends in the catch below.
        String taskInfo = Utils.byteArrayToString(DownloadFacade.instance().getTaskInfoByJson(taskId));
        LogUtil.d(TAG, "taskInfo: " + taskInfo);
        JsonParser parser = new JsonParser();
        try {
            // The explicit null check returns null to the caller. Any parse, cast or conversion
            // failure is caught below and returns the object with the fields set before the
            // failure, leaving the rest untouched.
            JsonObject obj = (JsonObject) parser.parse(taskInfo);
            if (null == obj) {
                LogUtil.i(TAG, "json is null");
                return null;
            }

            // Each absent key maps to 0, or to null for keyID; the JSON keys http, p2p and upload
            // fill the CDN download, P2P download and P2P upload byte counters.
            mgTaskInfo.taskID = null != obj.get("taskID") ? obj.get("taskID").getAsInt() : 0;
            mgTaskInfo.taskType = null != obj.get("taskType") ? obj.get("taskType").getAsInt() : 0;
            mgTaskInfo.keyID = null != obj.get("keyID") ? obj.get("keyID").getAsString() : null;
            mgTaskInfo.httpSpeed = null != obj.get("httpSpeed") ? obj.get("httpSpeed").getAsInt() : 0;
            mgTaskInfo.p2pSpeed = null != obj.get("p2pSpeed") ? obj.get("p2pSpeed").getAsInt() : 0;
            mgTaskInfo.uploadSpeed = null != obj.get("uploadSpeed") ? obj.get("uploadSpeed").getAsInt() : 0;
            mgTaskInfo.cdnDownloadBytes = null != obj.get("http") ? obj.get("http").getAsLong() : 0;
            mgTaskInfo.p2pDownloadBytes = null != obj.get("p2p") ? obj.get("p2p").getAsLong() : 0;
            mgTaskInfo.p2pUploadBytes = null != obj.get("upload") ? obj.get("upload").getAsLong() : 0;
            mgTaskInfo.totalTsNum = null != obj.get("totalTsNum") ? obj.get("totalTsNum").getAsInt() : 0;
            mgTaskInfo.playableTsNum = null != obj.get("playableTsNum") ? obj.get("playableTsNum").getAsInt() : 0;
            mgTaskInfo.playableTime = null != obj.get("playableTime") ? obj.get("playableTime").getAsInt() : 0;
            mgTaskInfo.fileSize = null != obj.get("fileSize") ? obj.get("fileSize").getAsLong() : 0;
            mgTaskInfo.downloadSize = null != obj.get("downloadSize") ? obj.get("downloadSize").getAsLong() : 0;
            mgTaskInfo.offlineErrorCode = null != obj.get("offlineErrorCode") ? obj.get("offlineErrorCode").getAsInt() : 0;
            mgTaskInfo.checkMD5Success = null != obj.get("checkMD5Success") ? obj.get("checkMD5Success").getAsInt() : 0;

        } catch (Throwable e) {
            LogUtil.i(TAG, e.toString());
        }
        return mgTaskInfo;
    }

    @Override
    public String getOfflineM3U8Path(int taskId) {
        return Utils.byteArrayToString(DownloadFacade.instance().getOfflineM3U8Path(taskId));
    }


    private boolean loadMgtvP2pSo(Context ctx, int testMode) {
        boolean rst = false;
        String soPath = ctx.getFilesDir().getParentFile().getAbsolutePath() + "/lib";
        try {
            // Only UnsatisfiedLinkError is caught: the stored library settings are reset and false
            // is returned, while other errors propagate to the caller of initHLS.
            rst = MGP2pLoader.loadLibrary();
        } catch (UnsatisfiedLinkError e) {
            initP2pSoConfig();
        }

        return rst;
    }

    // 重置p2p so库的配置
    private static void initP2pSoConfig() {
        // Clears the stored library path and zeroes the mgtvp2p setting.
        PreferencesUtil.putString("mgtvp2plibpath", "");
        PreferencesUtil.putInt("mgtvp2p", 0);
    }

    private static HandlerThread handlerThread = null;
}
