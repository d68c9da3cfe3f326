/*
 * Drives the downloader engine and keeps enough data to rebuild its tasks. A lazily created
 * singleton initializes the engine, maps each video id to the engine's task id, and stores
 * per-task records in a local database through DaoMgUtil. Pause, resume and delete first call
 * restartTask, which recreates a task from the stored record when the map has no id for the video,
 * then act on that id. The nested listener turns engine status reports into MgDownloadCallback
 * calls and writes each report back to the database, which is what restartTask later reads.
 */
package com.ralbetec.jalnoren.android.download.mg;

import android.support.annotation.NonNull;
import android.util.Log;

import com.cyvenor.downloader.DownloadManager;
import com.cyvenor.downloader.download.IDownloaderMessageListener;
import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.videosdk.db.DaoMgUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.ex.DbException;

public class MgDownloader {

    private static final String TAG = MgDownloader.class.getSimpleName();

    /**
     * Store of DownloadMgInfo rows keyed by video id: saveProgress writes to it, restartTask and
     * removeTask read from it, and deletes remove rows.
     */
    private DaoMgUtil db;

    // 任务ID
    private int taskId;

    // 任务Map
    private ConcurrentHashMap<String, Integer> taskIdMap = new ConcurrentHashMap<>();

    // 监听队列
    private List<MgDownloadListener> listeners = new ArrayList<>();


    /**
     * Set once by the constructor from the engine's init result; when false, start, pause, resume,
     * delete and remove return without doing anything.
     */
    private boolean initialized;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile MgDownloader instance = null;

    public static MgDownloader getInstance() {
        if (instance == null) {
            synchronized (MgDownloader.class) {
                if (instance == null) {
                    instance = new MgDownloader();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction initializes the engine with the application context and opens
     * video_info.db; a negative init result leaves the instance inert.
     */
    public MgDownloader() {

        int result = DownloadManager.getInstance().downloaderInitialize(BaseApplication.getContext()
                .getApplicationContext(), 3);
        if (result >= 0) {
            initialized = true;
        } else {
            initialized = false;
        }
        db = new DaoMgUtil(BaseApplication.getContext().getApplicationContext(),"video_info.db");

    }

    public void startTask(DownloadInfo downloadInfo, MgDownloadCallback downloadCallback) throws
            DbException {
        if (isNotInitialized()) {
            return;
        }
        try {
            DownloadDBInfo info = new DownloadDBInfo();
            info.setVideoId(downloadInfo.getMgVideoId());
            // parseDefinition throws NullPointerException for a null definition, and the catch
            // below turns that into a DbException like any other failure.
            info.setDefinition(parseDefinition(downloadInfo.getVideoDefinition()));
            info.setFilePath(downloadInfo.getFileSavePath());
            info.setCxid("a1004");
            info.setClickContinueDownload(true);
            // Each start overwrites the shared taskId field, but only the map entry is read
            // afterwards; this listener, unlike those from restartTask, is not added to listeners.
            taskId = DownloadManager.getInstance().downloaderStartTask(info, 10, "", new
                    MgDownloadListener(downloadInfo, downloadCallback));
            taskIdMap.put(downloadInfo.getMgVideoId(), taskId);
        } catch (Exception e) {
            Log.i(TAG, "startTask exception: " + e.getMessage());
            // Any failure, not only a database one, is rethrown as DbException with the original
            // message.
            throw new DbException(e.getMessage());
        }
    }

    /**
     * Maps the definition label to the engine's level: "270" gives 0, "360" gives 1, "540" and any
     * other label give 2.
     */
    private int parseDefinition(String def) {
        int definition = 0;
        switch (def) {
            case "360":
                definition = 1;
                break;
            case "540":
                definition = 2;
                break;
            case "270":
                definition = 0;
                break;
            default:
                definition = 2;
                break;
        }

        return definition;
    }


    public void pauseTask(@NonNull DownloadInfo downloadInfo, MgDownloadCallback downloadCallback) {

        if (isNotInitialized()) {
            return;
        }
        try {
            Log.i(TAG, "get  getTaskId = " + taskIdMap.size() );
            // restartTask ensures a map entry exists before the lookup; if rebuilding or pausing
            // throws, ERROR is set in memory only, with no post or save.
            restartTask(downloadInfo, downloadCallback);
            DownloadManager.getInstance().downloaderPauseTask(taskIdMap.get(downloadInfo
                    .getMgVideoId()));
        } catch (Exception e) {
            downloadInfo.setState(DownloadState.ERROR);
            e.printStackTrace();
        }
    }


    public void resumeTask(DownloadInfo downloadInfo, MgDownloadCallback downloadCallback) {
        if (isNotInitialized()) {
            return;
        }
        try {
            restartTask(downloadInfo, downloadCallback);
            DownloadManager.getInstance().downloaderResumeTask(taskIdMap.get(downloadInfo
                    .getMgVideoId()), false);
        } catch (Exception e) {
            downloadInfo.setState(DownloadState.ERROR);
            e.printStackTrace();
        }
    }


    public void deleteTask(DownloadInfo downloadInfo, MgDownloadCallback downloadCallback) {
        if (isNotInitialized()) {
            return;
        }
        // There is no catch here, so engine or database exceptions reach the caller, and the map
        // entry and stored row are removed only after the engine delete returns.
        restartTask(downloadInfo, downloadCallback);
        DownloadManager.getInstance().downloaderDeleteTask(taskIdMap.get(downloadInfo
                .getMgVideoId()));
        taskIdMap.remove(downloadInfo.getMgVideoId());
        db.deleteByVideoIdSingle(downloadInfo.getMgVideoId());
    }

    /**
     * 任务尚未启动时，用数据库中保存的信息重新创建任务。
     */
    private void restartTask(@NonNull DownloadInfo downloadInfo, MgDownloadCallback downloadCallback) {
        if (NullChecks.isNull(taskIdMap.get(downloadInfo.getMgVideoId()))) {
            MgDownloadListener listener = new MgDownloadListener(downloadInfo, downloadCallback);
            taskId = DownloadManager.getInstance().downloaderStartTask(toDownloadDBInfo(db
                    .queryWhereInfo(downloadInfo.getMgVideoId())), 10, "", listener);
            taskIdMap.put(downloadInfo.getMgVideoId(), taskId);
            listeners.add(listener);
        }
    }

    // 移除任务
    public void removeTask(DownloadDBInfo dbInfo) {

        if (isNotInitialized()) {
            return;
        }

        // Reached from onDownloadFinish; when the map lacks the id, a task with no listener is
        // started from the stored row only to obtain an id the engine can delete.
        if (NullChecks.isNull(taskIdMap.get(dbInfo.getVideoId()))) {
            taskId = DownloadManager.getInstance().downloaderStartTask(toDownloadDBInfo(db
                    .queryWhereInfo(dbInfo.getVideoId())), 10, "", null);
            taskIdMap.put(dbInfo.getVideoId(), taskId);
        }

        DownloadManager.getInstance().downloaderDeleteTask(taskIdMap.get(dbInfo.getVideoId()));
        taskIdMap.remove(dbInfo.getVideoId());
        db.deleteByVideoIdSingle(dbInfo.getVideoId());
    }

    /**
     * Inverse of saveProgress: copies each stored field back into an engine record, so a field
     * added to one must be added to the other for rebuilt tasks to match.
     */
    private DownloadDBInfo toDownloadDBInfo(DownloadMgInfo info){
        DownloadDBInfo downloadDBInfo = new DownloadDBInfo();
        downloadDBInfo.setVideoId(info.getVideoId());
        downloadDBInfo.setFilePath(info.getFilePath());
        downloadDBInfo.setCompleteSize(info.getCompleteSize());
        downloadDBInfo.setTotalSize(info.getTotalSize());
        downloadDBInfo.setStatus(info.getStatus());
        downloadDBInfo.setSpeed(info.getSpeed());
        downloadDBInfo.setIdc(info.getIdc());
        downloadDBInfo.setNid(info.getNid());
        downloadDBInfo.setDomains(info.getDomains());
        downloadDBInfo.setDefinition(info.getDefinition());
        downloadDBInfo.setFileSize(info.getFileSize());
        downloadDBInfo.setFileMD5(info.getFileMD5());
        downloadDBInfo.setFileMD5Calc(info.getFileMD5Calc());
        downloadDBInfo.setFileID(info.getFileID());
        downloadDBInfo.setMediaType(info.getMediaType());
        downloadDBInfo.setClickContinueDownload(info.getIsClickContinueDownload());
        downloadDBInfo.setCxid(info.getCxid());
        return downloadDBInfo;
    }

    private boolean isNotInitialized() {
        return !initialized;
    }

    /**
     * Calls db.clear(), empties the id map and listener list, then deinitializes the engine; the
     * singleton reference and initialized flag are left unchanged.
     */
    public void release() {
        db.clear();
        taskIdMap.clear();
        releaseListeners();
        DownloadManager.getInstance().downloaderDeinitialize();
    }

    private void releaseListeners() {
        for (MgDownloadListener listener : listeners) {
            if (NullChecks.isNotNull(listener)) {

            }
        }
        listeners.clear();
    }

    /**
     * Created per started task; it forwards engine callbacks to the MgDownloadCallback for its
     * DownloadInfo and snapshots each report into the database.
     */
    public class MgDownloadListener implements IDownloaderMessageListener {

        /**
         * Reused for every save, so each report overwrites this one object before db.saveUser
         * persists it.
         */
        private DownloadMgInfo mgInfo = new DownloadMgInfo();

        private DownloadInfo downloadInfo;

        private MgDownloadCallback callback;


        public MgDownloadListener(DownloadInfo downloadInfo, @NonNull MgDownloadCallback callback) {
            this.downloadInfo = downloadInfo;
            this.callback = callback;
        }

        @Override
        public void onDownloadProgress(int taskid, DownloadDBInfo downloadDBInfo, String extra) {
            LogUtils.log("MgDownloadManger", "onDownloadStatus = " + downloadDBInfo.getStatus
                    ());

            // Without a callback nothing is saved either; statuses other than 1, 2, 3, 4 and 7
            // fall through with no effect.
            if (callback == null) {
                return;
            }
            switch (downloadDBInfo.getStatus()) {
                case 2:
                    LogUtils.log("download_mg", "BLOCK");
                    saveProgress(downloadDBInfo);
                    break;
                case 4:
                    LogUtils.log("download_mg", "COMPLETE");
                    // Success is reported before the snapshot is saved, and the callback receives
                    // null for the file.
                    callback.onSuccess(null);
                    saveProgress(downloadDBInfo);
                    break;
                case 7:
                    LogUtils.d("download_mg", "DELETE");
                    // This case saves nothing, while the pause case saves progress after the same
                    // cancellation callback.
                    callback.onCancelled(null);
                    break;
                case 3:
                    LogUtils.log("download_mg", "PAUSE");
                    callback.onCancelled(null);
                    saveProgress(downloadDBInfo);
                    break;
                case 1:
                    LogUtils.log("download_mg", "onDownloadProgress ");
                    // Zero completed bytes counts as a fresh start; otherwise the engine's figures
                    // are copied in and onLoading(true) saves and posts them.
                    if (downloadDBInfo.getCompleteSize() == 0) {
                        callback.onStarted();
                    } else {
                        downloadInfo.setState(DownloadState.STARTED);
                        downloadInfo.setFileLength(Long.valueOf(downloadDBInfo.getFileSize()));
                        downloadInfo.setProgress(downloadDBInfo.getCompleteSize());
                        downloadInfo.setSpeed(downloadDBInfo.getSpeed() * 1000);
                        callback.onLoading(true);
                        // Same 200 MB threshold as onStarted, but here every download is stopped,
                        // and ERROR is set after onLoading has already saved and posted STARTED.
                        if (SDCardUtils.getAvailableBytes() / 1024 / 1024 <=
                                200) {
                            com.ralbetec.jalnoren.android.download.DownloadManager.getInstance().stopAllDownload();
                            downloadInfo.setState(DownloadState.ERROR);
                        }
                    }
                    saveProgress(downloadDBInfo);
                    break;
            }
        }

        private void saveProgress(DownloadDBInfo downloadDBInfo) {
            mgInfo.setVideoId(downloadDBInfo.getVideoId())
                    .setFilePath(downloadDBInfo.getFilePath())
                    .setCompleteSize(downloadDBInfo.getCompleteSize())
                    .setTotalSize(downloadDBInfo.getTotalSize())
                    .setStatus(downloadDBInfo.getStatus())
                    .setSpeed(downloadDBInfo.getSpeed())
                    .setIdc(downloadDBInfo.getIdc())
                    .setNid(downloadDBInfo.getNid())
                    .setDomains(downloadDBInfo.getDomains())
                    .setDefinition(downloadDBInfo.getDefinition())
                    .setFileSize(downloadDBInfo.getFileSize())
                    .setFileMD5(downloadDBInfo.getFileMD5())
                    .setFileMD5Calc(downloadDBInfo.getFileMD5Calc())
                    .setFileID(downloadDBInfo.getFileID())
                    .setMediaType(downloadDBInfo.getMediaType())
                    .setCxid(downloadDBInfo.getCxid())
                    .setIsClickContinueDownload(downloadDBInfo.getClickContinueDownload());
            db.saveUser(mgInfo);
        }

        @Override
        public void onFreeFailed(int taskid, DownloadDBInfo downloadDBInfo, String status,
                                 String extra) {

        }

        @Override
        public void onDownloadError(int taskid, DownloadDBInfo downloadDBInfo, int
                errorCode) {
            LogUtils.d("MGDownloadImpl", "onDownloadError");
            // The message carries only the task id and code; onError picks STOPPED or ERROR from
            // connectivity, then the snapshot is saved and any failure printed.
            callback.onError(new Exception("id = " + taskid + " code = " + errorCode), false);
            try {
                saveProgress(downloadDBInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDownloadSlow(int taskid, DownloadDBInfo downloadDBInfons, String extra) {

        }

        @Override
        public void onPlayError(int taskid, DownloadDBInfo downloadDBInfons) {
        }

        @Override
        public void onDownloadFinish(int taskid, DownloadDBInfo downloadDBInfo) {
            LogUtils.d("MGDownloadImpl", "deleteTask");
            // Finishing deletes the engine task, the map entry and the stored row through
            // removeTask.
            MgDownloader.this.removeTask(downloadDBInfo);
        }

        @Override
        public void onReportThreeSuccess(int taskid, DownloadDBInfo downloadDBInfo) {

        }

        @Override
        public void onReportThreeFailed(int taskid, DownloadDBInfo downloadDBInfo,
                                        int errorCode) {

        }

        @Override
        public void onDownloadResume(int taskid, DownloadDBInfo downloadDBInfo, String extra) {

        }

        @Override
        public void onRemove(int taskid, DownloadDBInfo downloadDBInfons) {
        }

        @Override
        public void onDownloadMD5CheckFinish(int s, DownloadDBInfo downloadDBInfo) {

        }
    }
}
