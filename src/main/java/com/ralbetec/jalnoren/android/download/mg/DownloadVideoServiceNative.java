/*
 * Manages video, audio and APK downloads, keeping each record in the lists owned by the
 * DownloadServicePresenter and persisting it through the presenter's DbManager. Adding a task
 * builds a DownloadInfo, submits a download request for its URL on one of two PriorityExecutors
 * with an MgDownloadCallback, keeps that callback in callbackMap, adds the record to its type list
 * and to the combined downloadInfoList, saves it and notifies count listeners. Stop, interrupt and
 * error calls cancel the request found in callbackMap and persist the new state; an interrupt also
 * flags the record so the resume…Interrupt methods restart it later. Changes are announced by
 * posting DownloadRequest events on the default EventBus. The bulk video methods and single
 * removal only touch records with no MgVideoId and no YoukuId, while the APK and audio bulk
 * methods apply no such filter.
 */
package com.ralbetec.jalnoren.android.download.mg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadCallback;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadPathUtils;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadService;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadVideoServiceNative implements DownloadService, IDownloadVideoListener {

    /**
     * Pool for APK requests only, sized from dbConfig.getApkMaxThread() once in the constructor.
     */
    private Executor apkExecutor;

    /**
     * Pool for both video and audio requests, because addVideoTask serves both types; its size
     * comes from dbConfig.getVideoMaxThread(), not from an audio setting.
     */
    private Executor audioExecutor;

    /**
     * Supplies the base save paths for each type and the thread counts for both pools.
     */
    private DownloadManager.DownloadDbConfig dbConfig;

    /**
     * Holds the callback of the running request for each record until that request finishes,
     * keyed by the DownloadInfo itself, so lookups rely on DownloadInfo equality.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<>(6);

    /**
     * The presenter's database handle; every save, update and delete in this class goes through it
     * and may throw DbException.
     */
    private DbManager db;

    private int videoTaskCount;

    /**
     * Owns the shared lists: each record added here goes into one type list (video, APK or audio)
     * and also into downloadInfoList, and removals must take it out of both.
     */
    private DownloadServicePresenter mServicePresenter;

    /**
     * Both executors are built here from the presenter's config, so a config change made later
     * does not resize them.
     */
    public DownloadVideoServiceNative(DownloadServicePresenter downloadServicePresenter) {
        dbConfig = downloadServicePresenter.getDbConfig();
        db = downloadServicePresenter.getDb();
        apkExecutor = new PriorityExecutor(dbConfig.getApkMaxThread(), true);
        audioExecutor = new PriorityExecutor(dbConfig.getVideoMaxThread(), true);
        mServicePresenter = downloadServicePresenter;
    }

    /**
     * Lookups by id are answered by the presenter, which searches the same lists this class adds
     * to.
     */
    @Override
    public DownloadInfo getDownloadInfoBySourceId(String sourceId) {
        return mServicePresenter.getDownloadInfoBySourceId(sourceId);
    }

    @Override
    public DownloadInfo getDownloadInfoByPackageName(String packageName) {
        return mServicePresenter.getDownloadInfoByPackageName(packageName);
    }

    @Override
    public DownloadInfo getDownloadInfoByAudioId(String audioId) {
        return mServicePresenter.getDownloadInfoByAudioId(audioId);
    }


    @Override
    public boolean addVideoDownloadTask(String mgVideoId, String videoName, String iconPath, String downloadUrl, String videoToken, int queueId, String queueName, int taskId) {
        return false;
    }

    /**
     * Returns true only when a new record was created and saved without a DbException; finding an
     * existing record, even one that gets resumed, returns false, and a null URL returns false at
     * once.
     */
    @Override
    public boolean addVideoDownloadTask(String mgVideoId, String videoName, String iconPath, String downloadUrl, String videoToken, int videoType, String videoDefinition) {
        boolean result = false;
        if (downloadUrl != null) {
            DownloadInfo downloadInfo = getDownloadInfoBySourceId(mgVideoId);
            if (downloadInfo != null) {
                // Only STOPPED and ERROR records are restarted; a record in any other state is
                // left as it is and no new record is made for the same id.
                switch (downloadInfo.getState()) {
                    case STOPPED:
                    case ERROR:
                        this.resumeDownload(downloadInfo);
                        break;
                }
            } else {
                String fileSavePath = DownloadPathUtils.getVideoPath(dbConfig.getVideoPath(), mgVideoId);
                LogUtils.d("test", "addVideoDownloadTask=" + fileSavePath);
                Log.i("DownloadNet", "DownloadVideoNative addVideoDownloadTask");
                File file = new File(fileSavePath);
                // The save path is derived from the id alone, so a file left there by an earlier
                // record is removed before the new record starts writing to it.
                if (file.exists()) {
                    file.delete();
                }
                downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(downloadUrl);
                downloadInfo.setAutoRename(false);
                downloadInfo.setAutoResume(true);
                downloadInfo.setType(DownloadInfo.Type.VIDEO);
                downloadInfo.setFileName(mgVideoId);
                downloadInfo.setFileSavePath(fileSavePath);
                downloadInfo.setIconPath(iconPath);
                downloadInfo.setSourceId(mgVideoId);
                downloadInfo.setVideoToken(videoToken);
                downloadInfo.setVideoName(videoName);
                downloadInfo.setVideoType(videoType);
                downloadInfo.setVideoDefinition(videoDefinition);
                // A new task is not a candidate for resumeAllVideoInterrupt until
                // stopDownloadInterrupt sets this flag.
                downloadInfo.setNeedResumeDown(false);
                downloadInfo.setDownloadType("native");
                // A DbException from saving is dropped here, leaving result false; the request has
                // already been submitted by then.
                try {
                    this.addDownloadFromTask(downloadInfo);
                    result = true;
                } catch (DbException e) {
                }
            }
        }
        return result;
    }

    /**
     * Same flow as the video variant, but the URL check uses TextUtils.isEmpty, so an empty string
     * is refused as well as null, and the record is keyed by package name.
     */
    @Override
    public boolean addApkDownloadTask(String apkIconPath, String apkPackageName, String downloadUrl, String apkName, String page, String position) {
        boolean result = false;
        if (!TextUtils.isEmpty(downloadUrl)) {
            DownloadInfo downloadInfo = getDownloadInfoByPackageName(apkPackageName);
            if (downloadInfo != null) {
                switch (downloadInfo.getState()) {
                    case STOPPED:
                    case ERROR:
                        this.resumeDownload(downloadInfo);
                        break;
                }
            } else {
                String fileSavePath = DownloadPathUtils.getApkPath(dbConfig.getApkPath(), apkPackageName);
                File file = new File(fileSavePath);
                if (file.exists()) {
                    file.delete();
                }
                downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(downloadUrl);
                downloadInfo.setAutoRename(false);
                downloadInfo.setAutoResume(true);
                downloadInfo.setType(DownloadInfo.Type.APK);
                downloadInfo.setAppName(apkName);
                downloadInfo.setFileName(apkPackageName);
                downloadInfo.setFileSavePath(fileSavePath);
                downloadInfo.setIconPath(apkIconPath);
                downloadInfo.setPackageName(apkPackageName);
                downloadInfo.setPage(page);
                downloadInfo.setDownloadType("native");
                try {
                    this.addDownloadFromTask(downloadInfo);
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public boolean addAudioDownloadTask(String sourceId, String audioName, String iconPath, int downloadType, String bbgrFormatUrl, String playLength, String source, String url, String rate, String type, long fileSize, String md5) {
        boolean result = false;
        if (url != null) {
            DownloadInfo downloadInfo = getDownloadInfoByAudioId(sourceId);
            if (downloadInfo != null) {
                switch (downloadInfo.getState()) {
                    case STOPPED:
                    case ERROR:
                        this.resumeDownload(downloadInfo);
                        break;
                }
            } else {
                String fileSavePath = DownloadPathUtils.getAudioPath(dbConfig.getAudioPath(), sourceId, url);
                LogUtils.d("test", "addAudioDownloadTask=" + fileSavePath);
                File file = new File(fileSavePath);
                if (file.exists()) {
                    file.delete();
                }
                downloadInfo = new DownloadInfo();
                downloadInfo.setDownloadUrl(url);
                downloadInfo.setAutoRename(false);
                downloadInfo.setAutoResume(true);
                downloadInfo.setType(DownloadInfo.Type.AUDIO);
                downloadInfo.setFileName(audioName);
                downloadInfo.setFileSavePath(fileSavePath);
                downloadInfo.setAudioName(audioName);
                downloadInfo.setAudioId(sourceId);
                downloadInfo.setAudioPlayLength(playLength);
                downloadInfo.setAudioRateKey(rate);
                downloadInfo.setAudioAlbumId(fileSize);
                downloadInfo.setAudioAlbumName(md5);
                downloadInfo.setAudioPolicyId(type);
                downloadInfo.setAudioContentUrl(bbgrFormatUrl);
                downloadInfo.setIconPath(iconPath);
                downloadInfo.setAudioSecondName(source);
                downloadInfo.setNeedResumeDown(false);
                downloadInfo.setAudioUrlSourceType(downloadType);
                downloadInfo.setDownloadType("native");

                try {
                    this.addDownloadFromTask(downloadInfo);
                    result = true;
                } catch (DbException e) {
                }
            }
        }
        return result;
    }

    /**
     * Dispatches on the record's type; a record of any other type is neither submitted nor stored.
     */
    @Override
    public void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo.getType() == DownloadInfo.Type.VIDEO) {
            addVideoDownloadFromTask(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.APK) {
            addApkDownloadFromTask(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
            addAudioDownloadFromTask(downloadInfo);
        }
    }

    /**
     * The request is submitted and the record inserted into both lists before saveBindingId runs,
     * so a DbException from the save propagates to the caller with both already in place.
     */
    private void addApkDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        addApkTask(downloadInfo);
        mServicePresenter.apkDownloadInfoList.add(downloadInfo);
        mServicePresenter.downloadInfoList.add(downloadInfo);
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
        db.saveBindingId(downloadInfo);
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.APK);
    }

    /** A callback that leaves callbackMap when its request finishes. */
    private MgDownloadCallback newDownloadCallback(final DownloadInfo downloadInfo) {
        return new MgDownloadCallback(downloadInfo, db) {
            @Override
            public void onFinished() {
                super.onFinished();
                // The two-argument remove deletes the entry only while it still maps to this
                // callback, so a newer callback stored for the same record by a later resume is
                // kept.
                callbackMap.remove(downloadInfo, this);
            }
        };
    }

    /**
     * Builds and submits the request for an APK record; APK records always start as WAITING here,
     * whatever the number of running downloads.
     */
    private void addApkTask(DownloadInfo downloadInfo) {
        MgDownloadCallback downloadCallback = newDownloadCallback(downloadInfo);
        RequestParams requestParams = new RequestParams(downloadInfo.getDownloadUrl());
        requestParams.setAutoResume(downloadInfo.isAutoResume());
        requestParams.setAutoRename(downloadInfo.isAutoRename());
        requestParams.setMaxRetryCount(2);
        requestParams.setSaveFilePath(downloadInfo.getFileSavePath());
        requestParams.setExecutor(apkExecutor);
        requestParams.setCancelFast(true);
        // The handle returned by the get call is handed to the callback so that stopDownload and
        // errorDownload can cancel the request through callbackMap.
        downloadCallback.setCancelable(x.http().get(requestParams, downloadCallback));
        downloadInfo.setState(DownloadState.WAITING);
        callbackMap.put(downloadInfo, downloadCallback);
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
    }


    /**
     * Shared by video and audio records: both run on audioExecutor and both get their initial
     * state from setDownloadState.
     */
    private void addVideoTask(DownloadInfo downloadInfo) {
        MgDownloadCallback downloadCallback = newDownloadCallback(downloadInfo);
        RequestParams requestParams = new RequestParams(downloadInfo.getDownloadUrl());
        requestParams.setAutoResume(downloadInfo.isAutoResume());
        requestParams.setAutoRename(downloadInfo.isAutoRename());
        requestParams.setSaveFilePath(downloadInfo.getFileSavePath());
        requestParams.setExecutor(audioExecutor);
        requestParams.setMaxRetryCount(2);
        requestParams.setCancelFast(true);
        downloadCallback.setCancelable(x.http().get(requestParams, downloadCallback));
        callbackMap.put(downloadInfo, downloadCallback);
        // The state is set after the callback is stored, and before the event is posted, so
        // listeners see STARTED or WAITING.
        setDownloadState(downloadInfo);
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
    }

    /**
     * Reads the started count from the DownloadManager singleton, not from this class, whose
     * getVideoStartedTaskNum returns 0. With a count of 0, 1 or 2 the record becomes STARTED; at 3
     * or more it becomes WAITING.
     */
    private void setDownloadState(DownloadInfo downloadInfo) {
        int startedTaskNum = DownloadManager.getInstance().getVideoStartedTaskNum();
        if (startedTaskNum < 3) {
            downloadInfo.setState(DownloadState.STARTED);
        } else {
            downloadInfo.setState(DownloadState.WAITING);
        }
    }

    /**
     * addVideoTask has already posted the DownloadRequest, so this path posts no second event
     * before saving.
     */
    private void addVideoDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        addVideoTask(downloadInfo);
        mServicePresenter.videoDownloadInfoList.add(downloadInfo);
        mServicePresenter.downloadInfoList.add(downloadInfo);
        db.saveBindingId(downloadInfo);
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
    }

    /**
     * Audio uses the same submission as video, then posts another DownloadRequest after the lists
     * are updated.
     */
    private void addAudioDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        addVideoTask(downloadInfo);
        mServicePresenter.audioDownloadInfoList.add(downloadInfo);
        mServicePresenter.downloadInfoList.add(downloadInfo);
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
        db.saveBindingId(downloadInfo);
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.AUDIO);
    }

    /**
     * Registers a video record from given values without submitting any request; the passed state
     * and length are stored as they are.
     */
    @Override
    public void addVideoDownloadFromAction(String id, String name, String iconPath, String videoToken, int videoType, String videoDefinition, String uri, long length, DownloadState state) throws DbException {
        String fileSavePath = uri;
        // An empty uri falls back to the default video path for the id, and any file there is
        // deleted; a non-empty uri is used as given and its file is kept.
        if (TextUtils.isEmpty(fileSavePath)) {
            fileSavePath = DownloadPathUtils.getVideoPath(dbConfig.getVideoPath(), id);
            File file = new File(fileSavePath);
            if (file.exists()) {
                file.delete();
            }
        }

        // An existing record for the id is reused and overwritten, so its download URL and other
        // fields not set below keep their old values.
        DownloadInfo downloadInfo = getDownloadInfoBySourceId(id);
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.VIDEO);
        downloadInfo.setFileName(id);
        downloadInfo.setFileSavePath(fileSavePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(id);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(name);
        downloadInfo.setVideoType(videoType);
        downloadInfo.setVideoDefinition(videoDefinition);
        downloadInfo.setFileLength(length);
        // Progress is set equal to the length, so the record reads as fully transferred. No URL is
        // set here, and resumeDownload needs a non-empty one, so such a record is only restarted
        // if it already had a URL.
        downloadInfo.setProgress(length);
        downloadInfo.setState(state);
        downloadInfo.setDownloadType("native");
        //不存在则加入列表并保存，存在则更新数据库
        if (!mServicePresenter.videoDownloadInfoList.contains(downloadInfo)) {
            mServicePresenter.videoDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            db.saveBindingId(downloadInfo);
        } else {
            db.saveOrUpdate(downloadInfo);
        }
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
    }

    @Override
    public void addAudioDownloadFromAction(String id, String name, String iconPath, int downloadType, String bbgrFormatUrl, String playLength, String source, long fileSize, String md5, String uri, long length, DownloadState state) throws DbException {
        DownloadInfo downloadInfo = getDownloadInfoByAudioId(id);
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.AUDIO);
        downloadInfo.setFileName(name);
        downloadInfo.setFileSavePath(uri);
        downloadInfo.setAudioId(id);
        downloadInfo.setAudioName(name);
        downloadInfo.setFileLength(length);
        downloadInfo.setProgress(length);
        downloadInfo.setState(state);
        downloadInfo.setAudioAlbumId(fileSize);
        downloadInfo.setAudioPlayLength(playLength);
        downloadInfo.setAudioAlbumName(md5);
        downloadInfo.setAudioContentUrl(bbgrFormatUrl);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setAudioSecondName(source);
        downloadInfo.setNeedResumeDown(false);
        downloadInfo.setAudioUrlSourceType(downloadType);
        downloadInfo.setDownloadType("native");
        if (!mServicePresenter.audioDownloadInfoList.contains(downloadInfo)) {
            mServicePresenter.audioDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            db.saveBindingId(downloadInfo);
        } else {
            db.saveOrUpdate(downloadInfo);
        }
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.AUDIO);
    }

    /**
     * A record with an empty download URL is ignored entirely, including the flag reset.
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        if (!TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
            Log.i("DownloadNet", "DownloadVideoNative resumeDownload");
            // Clearing the flag first means a record resumed by any path is no longer picked up by
            // the resume…Interrupt loops.
            downloadInfo.setNeedResumeDown(false);
            if (downloadInfo.getType() == DownloadInfo.Type.VIDEO) {
                resumeVideoDownload(downloadInfo);
            } else if (downloadInfo.getType() == DownloadInfo.Type.APK) {
                resumeApkDownload(downloadInfo);
            } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
                resumAudioDownload(downloadInfo);
            }
        }
    }

    private void resumeApkDownload(DownloadInfo downloadInfo) {
        // FINISHED records are never restarted, nor are records whose request is still active.
        // Any other state submits a new request and replaces the callback in callbackMap.
        if (downloadInfo.getState() != DownloadState.FINISHED && !isRequestActive(downloadInfo)) {
            addApkTask(downloadInfo);
        }
    }

    private void resumeVideoDownload(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() != DownloadState.FINISHED && !isRequestActive(downloadInfo)) {
            addVideoTask(downloadInfo);
        }
    }

    /**
     * Audio records restart through addVideoTask, the same submission used for video.
     */
    private void resumAudioDownload(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() != DownloadState.FINISHED && !isRequestActive(downloadInfo)) {
            addVideoTask(downloadInfo);
        }
    }

    /**
     * Example: a STARTED record whose callback is still mapped gives true, so resume skips it; a
     * STARTED record whose callback was already removed by onFinished gives false, so resume
     * submits a fresh request; a STOPPED record gives false whatever the map holds.
     */
    private boolean isRequestActive(DownloadInfo downloadInfo) {
        return (downloadInfo.getState() == DownloadState.STARTED ||
                downloadInfo.getState() == DownloadState.WAITING) && callbackMap.containsKey(downloadInfo);
    }

    /**
     * Only native records are resumed; resumeDownload then skips FINISHED records and those with
     * an active request.
     */
    @Override
    public void resumeAllVideoDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isNativeDownloadInfo(downloadInfo)) {
                resumeDownload(downloadInfo);
            }
        }
    }

    /**
     * Restarts native video records that were paused by stopDownloadInterrupt. Each one is saved
     * after resumeDownload clears its flag; a DbException is logged and the loop goes on.
     */
    @Override
    public void resumeAllVideoInterrupt() {
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isNativeDownloadInfo(downloadInfo) && isNeedResumeDown(downloadInfo)) {
                Log.i("DownloadNet", "DownloadVideoNative resumeAllVideoInterrupt");
                resumeDownload(downloadInfo);
                try {
                    db.saveOrUpdate(downloadInfo);
                } catch (DbException e) {
                    Log.i("DownloadNet", " DbException " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void resumeAllVideoInterruptSync() {
        return;
    }

    /**
     * No native filter and no flag check: every APK record is passed to resumeDownload, which
     * decides per record.
     */
    @Override
    public void resumeAllApkDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
            resumeDownload(downloadInfo);
        }
    }

    @Override
    public void resumeAllAudioDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.audioDownloadInfoList) {
            resumeDownload(downloadInfo);
        }
    }

    /**
     * Same pattern as the video interrupt resume, but without the native filter.
     */
    @Override
    public void resumeAllAudioInterrupt() {
        for (DownloadInfo downloadInfo : mServicePresenter.audioDownloadInfoList) {
            Log.i("DownloadNet", "resumeAllAudioDownload = " + isNeedResumeDown(downloadInfo));
            if (isNeedResumeDown(downloadInfo)) {
                resumeDownload(downloadInfo);
                try {
                    db.saveOrUpdate(downloadInfo);
                } catch (DbException e) {
                    Log.i("DownloadNet", " DbException " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void updateVideoDownloadInfo(DownloadInfo downloadInfo) {
        return;
    }

    /**
     * A null record or one of another type is ignored; otherwise the record's own type list is
     * passed along so it can be removed from it.
     */
    @Override
    public void removeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            if (downloadInfo.getType() == DownloadInfo.Type.VIDEO) {
                removeDownload(downloadInfo, mServicePresenter.videoDownloadInfoList);
            } else if (downloadInfo.getType() == DownloadInfo.Type.APK) {
                removeDownload(downloadInfo, mServicePresenter.apkDownloadInfoList);
            } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
                removeDownload(downloadInfo, mServicePresenter.audioDownloadInfoList);
            }
        }
    }

    /**
     * Unlike the APK and audio variants, only native entries leave videoDownloadInfoList and no
     * count refresh is sent here. Only native records are touched, and a DbException skips just the
     * remaining steps for that record.
     */
    @Override
    public void removeAllVideoDownload() {
        // Removed records are collected and taken out after the loop, so the list being iterated
        // is not changed inside the for-each.
        List<DownloadInfo> removedList = new ArrayList<>();
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            try {
                if (isNativeDownloadInfo(downloadInfo)) {
                    // Running records are cancelled and saved as STOPPED by stopDownload; others
                    // are only marked STOPPED in memory, since their row is deleted next anyway.
                    if (downloadInfo.getState() == DownloadState.WAITING ||
                            downloadInfo.getState() == DownloadState.STARTED) {
                        stopDownload(downloadInfo);
                    } else {
                        downloadInfo.setState(DownloadState.STOPPED);
                        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                    }
                    db.delete(downloadInfo);
                    removedList.add(downloadInfo);
                    mServicePresenter.downloadInfoList.remove(downloadInfo);
                    // When the final file is absent, the partial file with .tmp appended to the
                    // save path is deleted instead.
                    if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                        FileUtils.deleteFile(downloadInfo.getFileSavePath());
                    } else {
                        FileUtils.deleteFile(downloadInfo.getFileSavePath() + ".tmp");
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        mServicePresenter.videoDownloadInfoList.removeAll(removedList);
    }

    /**
     * Every APK record is passed to stopDownload, which only acts on STARTED or WAITING records,
     * so the others go straight to deletion.
     */
    @Override
    public void removeAllApkDownload() {

        for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
            try {
                stopDownload(downloadInfo);
                db.delete(downloadInfo);
                mServicePresenter.downloadInfoList.remove(downloadInfo);
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.deleteFile(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.deleteFile(downloadInfo.getFileSavePath() + ".tmp");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // The list is emptied after the loop, including records whose steps were cut short by a
        // DbException.
        mServicePresenter.apkDownloadInfoList.clear();
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.APK);
    }

    /**
     * Same removal steps as the video variant, without the native filter, and the audio list is
     * cleared after the loop.
     */
    @Override
    public void removeAllAudioDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.audioDownloadInfoList) {
            try {
                if (downloadInfo.getState() == DownloadState.WAITING ||
                        downloadInfo.getState() == DownloadState.STARTED) {
                    stopDownload(downloadInfo);
                } else {
                    downloadInfo.setState(DownloadState.STOPPED);
                    EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                }
                db.delete(downloadInfo);
                mServicePresenter.downloadInfoList.remove(downloadInfo);
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.deleteFile(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.deleteFile(downloadInfo.getFileSavePath() + ".tmp");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        mServicePresenter.audioDownloadInfoList.clear();
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.AUDIO);
    }


    /**
     * Two steps: stop or mark the record, then delete its row, list entries and file. A
     * DbException from the stop step is logged and the deletion step still runs; non-native
     * records pass through both steps untouched.
     */
    private void removeDownload(DownloadInfo downloadInfo, List<DownloadInfo> downloadInfoList) {
        if (isNativeDownloadInfo(downloadInfo)) {
            try {
                if (downloadInfo.getState() == DownloadState.WAITING ||
                        downloadInfo.getState() == DownloadState.STARTED) {
                    stopDownload(downloadInfo);
                } else {
                    downloadInfo.setState(DownloadState.STOPPED);
                    // This event is built with setResumable(true), unlike the STOPPED events
                    // posted by the bulk removals.
                    EventBus.getDefault().post(new DownloadRequest(downloadInfo).setResumable(true));
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // The record must still be in the given type list, so a second call for the same record
        // deletes nothing and sends no count refresh.
        if (downloadInfoList.contains(downloadInfo) && isNativeDownloadInfo(downloadInfo)) {
            try {
                db.delete(downloadInfo);
                downloadInfoList.remove(downloadInfo);
                mServicePresenter.downloadInfoList.remove(downloadInfo);
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.deleteFile(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.deleteFile(downloadInfo.getFileSavePath() + ".tmp");
                }
                mServicePresenter.refreshDownloadCountChangeListener(downloadInfo.getType());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a record counts as native only when both ids
     * are null or empty.
     */
    private boolean isNativeDownloadInfo(DownloadInfo downloadInfo) {
        if (TextUtils.isEmpty(downloadInfo.getMgVideoId()) && TextUtils.isEmpty(downloadInfo.getYoukuId())) {
            return true;
        }
        return false;
    }

    private boolean isNeedResumeDown(DownloadInfo downloadInfo) {
        return downloadInfo.isNeedResumeDown();
    }

    /**
     * Runs video, APK then audio; each catches its own per-record DbExceptions, so a failure in
     * one type does not stop the others.
     */
    @Override
    public void removeAllDownload() {
        removeAllVideoDownload();
        removeAllApkDownload();
        removeAllAudioDownload();
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type flag) {
        return mServicePresenter.getDownloadInfoList(flag);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList() {
        return mServicePresenter.getDownloadInfoList();
    }


    /**
     * Stops the record for sourceId with stopDownload, which clears its resume flag; a missing
     * record or a record without a URL is only logged.
     */
    @Override
    public void parseVideoDownloadTask(String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            DownloadInfo downloadInfo = getDownloadInfoBySourceId(sourceId);
            if (downloadInfo == null || downloadInfo.getDownloadUrl() == null) {
                LogUtils.log("DownloadVideoService", "download url is null, so parseVideo is Failure");
            } else {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A missing record needs no check here, since stopDownloadInterrupt ignores null.
     */
    @Override
    public void parseVideoTaskInterrupt(String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            DownloadInfo downloadInfo = getDownloadInfoBySourceId(sourceId);
            try {
                stopDownloadInterrupt(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every APK record with a matching package name is stopped, not just the first one found.
     */
    @Override
    public void parseApkDownloadTask(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
                if (packageName.equals(downloadInfo.getPackageName())) {
                    try {
                        stopDownload(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void parseAudioDownloadTask(String audioId) {
        if (!TextUtils.isEmpty(audioId)) {
            DownloadInfo downloadInfo = getDownloadInfoByAudioId(audioId);
            try {
                stopDownload(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void parseAudioTaskInterrupt(String audioId) {
        if (!TextUtils.isEmpty(audioId)) {
            DownloadInfo downloadInfo = getDownloadInfoByAudioId(audioId);
            try {
                stopDownloadInterrupt(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Only STARTED or WAITING records are changed; null or any other state returns without
     * touching the database. The callback stays in callbackMap until its onFinished removes it.
     */
    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo != null) {
            if (downloadInfo.getState() == DownloadState.STARTED ||
                    downloadInfo.getState() == DownloadState.WAITING) {
                Callback.Cancelable downloadCallback = callbackMap.get(downloadInfo);
                if (downloadCallback != null) {
                    downloadCallback.cancel();
                }
                downloadInfo.setState(DownloadState.STOPPED);
                // A plain stop clears the flag, so resumeAllVideoInterrupt and
                // resumeAllAudioInterrupt will not restart this record.
                downloadInfo.setNeedResumeDown(false);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                // The state change and event happen before this save, so a DbException leaves the
                // record STOPPED in memory and only the row stale.
                db.saveOrUpdate(downloadInfo);
            }
        }
    }

    /**
     * Like stopDownload but ends in ERROR, posts no event, leaves the resume flag as it was and
     * logs a DbException instead of throwing; addVideoDownloadTask and addApkDownloadTask will
     * later resume ERROR records.
     */
    @Override
    public void errorDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            if (downloadInfo.getState() == DownloadState.STARTED ||
                    downloadInfo.getState() == DownloadState.WAITING) {
                Callback.Cancelable callback = callbackMap.get(downloadInfo);
                if (callback != null) {
                    callback.cancel();
                }
                downloadInfo.setState(DownloadState.ERROR);
                try {
                    db.saveOrUpdate(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pauses a STARTED or WAITING record so it can be restarted later: the flag is set to true, no
     * event is posted, and the state is changed before the request is cancelled.
     */
    @Override
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo != null) {
            if (downloadInfo.getState() == DownloadState.STARTED ||
                    downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative setState Paused");
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(true);
                Callback.Cancelable downloadCallback = callbackMap.get(downloadInfo);
                if (downloadCallback != null) {
                    downloadCallback.cancel();
                }
                db.saveOrUpdate(downloadInfo);
            }
        }
    }

    /**
     * Only native video records are stopped; a DbException for one record is logged and the rest
     * are still processed.
     */
    @Override
    public void stopAllVideoDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isNativeDownloadInfo(downloadInfo)) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopAllVideoInterrupt() {
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isNativeDownloadInfo(downloadInfo)) {
                try {
                    Log.i("DownloadNet", "DownloadVideoNative stopAllVideoInterrupt");
                    stopDownloadInterrupt(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * FINISHED records are skipped here, and stopDownload skips any record not STARTED or WAITING.
     */
    @Override
    public void stopAllApkDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
            try {
                if (downloadInfo.getState() != DownloadState.FINISHED) {
                    stopDownload(downloadInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // After the per-record saves, the whole APK list is saved once more, so records untouched
        // by stopDownload are written too.
        try {
            db.saveOrUpdate(mServicePresenter.apkDownloadInfoList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAllAudioDownload() {
        // FINISHED and ERROR records are skipped; stopDownload would leave them unchanged anyway.
        for (DownloadInfo downloadInfo : mServicePresenter.audioDownloadInfoList) {
            if (downloadInfo.getState() != DownloadState.FINISHED && downloadInfo.getState() != DownloadState.ERROR) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopAllAudioInterrupt() {
        // Audio records are paused with the resume flag set, without the native filter used for
        // video.
        for (DownloadInfo downloadInfo : mServicePresenter.audioDownloadInfoList) {
            if (downloadInfo.getState() != DownloadState.FINISHED && downloadInfo.getState() != DownloadState.ERROR) {
                try {
                    stopDownloadInterrupt(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopAllDownload() {
        stopAllVideoDownload();
        stopAllApkDownload();
        stopAllAudioDownload();
    }

    /**
     * Video and audio records are paused for a later resume…Interrupt call, but APK records get a
     * plain stop that clears their flag, so no interrupt resume picks them up.
     */
    @Override
    public void stopAllInterrupt() {
        stopAllVideoInterrupt();
        stopAllAudioInterrupt();
        stopAllApkDownload();
    }

    @Override
    public void saveVideoDownloadInfoList() throws DbException {
        db.saveOrUpdate(mServicePresenter.videoDownloadInfoList);
    }

    @Override
    public void saveApkDownloadInfoList() throws DbException {
        db.saveOrUpdate(mServicePresenter.apkDownloadInfoList);
    }

    @Override
    public void saveAudioDownloadInfoList() throws DbException {
        db.saveOrUpdate(mServicePresenter.audioDownloadInfoList);
    }


    /**
     * Saves video, APK then audio; the first DbException propagates and skips the remaining saves.
     */
    @Override
    public void saveAllDownloadInfoList() throws DbException {
        this.saveVideoDownloadInfoList();
        this.saveApkDownloadInfoList();
        this.saveAudioDownloadInfoList();
    }

    @Override
    public int getApkDownloadInfoListCount() {
        return mServicePresenter.apkDownloadInfoList.size();
    }

    /**
     * Counts records in STARTED or WAITING; for states STARTED, WAITING, FINISHED and ERROR the
     * result is 2.
     */
    @Override
    public int getApkDownloadingCount() {
        int count = 0;
        for (DownloadInfo apkDownloadInfo : mServicePresenter.apkDownloadInfoList) {
            if (apkDownloadInfo.getState() == DownloadState.STARTED ||
                    apkDownloadInfo.getState() == DownloadState.WAITING) {
                count++;
            }
        }
        return count;
    }

    /**
     * Every APK that is neither STARTED, WAITING nor FINISHED is passed to resumeDownload, which
     * sets it to WAITING when the request is submitted.
     */
    @Override
    public void resumeApkFailedDownload() {
        for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
            if (downloadInfo.getState() != DownloadState.STARTED &&
                    downloadInfo.getState() != DownloadState.WAITING &&
                    downloadInfo.getState() != DownloadState.FINISHED) {
                resumeDownload(downloadInfo);
            }
        }
    }

    /**
     * True as soon as any record for the package is STARTED or WAITING; the package name is
     * matched with equals, so a record with a null package never matches.
     */
    @Override
    public boolean isApkDownloading(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
                if (packageName.equals(downloadInfo.getPackageName())) {
                    if (downloadInfo.getState() == DownloadState.STARTED ||
                            downloadInfo.getState() == DownloadState.WAITING ||
                            downloadInfo.getState() == DownloadState.STARTED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * True when any record for the package is FINISHED, even if another record for the same
     * package is still running.
     */
    @Override
    public boolean isApkDownloadComplete(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            for (DownloadInfo downloadInfo : mServicePresenter.apkDownloadInfoList) {
                if (packageName.equals(downloadInfo.getPackageName())) {
                    if (downloadInfo.getState() == DownloadState.FINISHED) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    @Override
    public void addDownloadCountChangeListener(DownloadService.DownloadCountListener listener) {
        mServicePresenter.addDownloadCountChangeListener(listener);
    }

    @Override
    public void removeDownloadCountChangeListener(DownloadService.DownloadCountListener listener) {
        mServicePresenter.removeDownloadCountChangeListener(listener);
    }

    /**
     * This class reports 0; setDownloadState reads the count from DownloadManager instead of this
     * method.
     */
    @Override
    public int getVideoStartedTaskNum() {
        return 0;
    }

    @Override
    public void init(Context context) {
        return;
    }

    @Override
    public void onDestroy() {
        return;
    }

    @Override
    public void addVideoDownloadFromYoukuAction(String id, String name, String iconPath, String videoToken, String videoDefinition, int fileSize, String type, String uri, long fileLength, DownloadState state) throws DbException {
        return;
    }

    @Override
    public void initYouKu() {
        return;
    }

    @Override
    public void initMango() {
        return;
    }

    @Override
    public DownloadInfo getDownloadInfoByYoukuId(String youkuId) {
        return null;
    }

    @Override
    public int getYoukuDownloaingTaskNumber() {
        return 0;
    }
}
