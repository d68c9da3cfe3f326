/*
 * Manages Youku-backed video downloads for a DownloadServicePresenter, whose videoDownloadInfoList
 * and downloadInfoList hold the shared DownloadInfo records. Each add, stop, resume or remove call
 * does four things: it updates the record's state and flags, forwards the action to the
 * YoukuDownloadManager singleton with a fresh MgDownloadCallback, persists the record through the
 * presenter's DbManager, and posts a DownloadRequest on the default EventBus. The stop, remove and
 * bulk methods skip records without a Youku id, as checked by isYoukuDownloadInfo. Interrupt and
 * error stops set needResumeDown so that resumeAllVideoInterrupt can restart those records later,
 * while stopDownload and resumeDownload clear it.
 */
package com.ralbetec.jalnoren.android.download.youku;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadCallback;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager.DownloadDbConfig;
import com.ralbetec.jalnoren.android.download.DownloadPathUtils;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.download.mg.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.download.mg.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.mg.MgDownloadCallback;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.SDCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DownVideoServiceYouku implements IDownloadVideoListener {
    private YoukuDownloadManager mYouKuDownload;

    /**
     * Holds the callback last registered for each record. addDownloadFromTask and resumeDownload
     * fill it, and onDestroy empties it; the initial capacity of 6 only sizes the table.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> mCallMap = new ConcurrentHashMap(6);
    private DownloadServicePresenter mServicePresenter;
    private DownloadDbConfig mDbConfig;
    private DbManager mDb;

    /**
     * The database config and DbManager are read from the presenter once here, and every later
     * call uses these captured references.
     */
    public DownVideoServiceYouku(DownloadServicePresenter presenter) {
        this.mServicePresenter = presenter;
        this.mDbConfig = presenter.getDbConfig();
        this.mDb = presenter.getDb();
        this.mYouKuDownload = YoukuDownloadManager.getInstance();
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Creates and starts a task when the presenter has no record for sourceId, or has one whose
     * download type is null. It returns true on success and false when the database write throws
     * DbException. For a record whose type is already set, it resumes the record only if its state
     * is ERROR or STOPPED, so false means either a failure or that no new task was added.
     */
    @Override
    public boolean addVideoDownloadTask(String sourceId, String videoName, String
            iconPath, String youkuId, String videoToken, int videoType, String videoDefinition) {
        boolean isCode = true;
        DownloadInfo downloadInfo = this.mServicePresenter.getDownloadInfoBySourceId
                (sourceId);
        if (downloadInfo == null || downloadInfo.getDownloadType() == null) {
            try {
                LogUtils.log("DownloadVideoServiceYouKu", " addVideoDownloadTask downloadInfo is null");
                // The save path is a directory ending in a slash, for example SD root /sdcard
                // gives /sdcard/video_download/. removeDownload later appends the Youku id to this
                // path to find the cache folder.
                String video_download_path = SDCardUtils.getSDCardPath()+"/video_download/" ;
                LogUtils.d("test","addVideoDownloadTask="+video_download_path);
                File file_path = new File(video_download_path);
                if(file_path.exists()){
                    file_path.delete();
                }
                // A record found with a null download type is reused rather than replaced, so
                // addDownloadFromTask updates its row if videoDownloadInfoList already contains
                // it.
                downloadInfo = (downloadInfo != null) ? downloadInfo : new
                        DownloadInfo();
                // The Youku id doubles as the download URL, which resumeDownload requires to be
                // non-empty.
                downloadInfo.setDownloadUrl(youkuId);
                downloadInfo.setYoukuId(youkuId);
                downloadInfo.setAutoRename(false);
                downloadInfo.setAutoResume(true);
                downloadInfo.setType(DownloadInfo.Type.VIDEO);
                downloadInfo.setFileName(sourceId);
                downloadInfo.setFileSavePath(video_download_path);
                downloadInfo.setIconPath(iconPath);
                downloadInfo.setSourceId(sourceId);
                downloadInfo.setVideoToken(videoToken);
                downloadInfo.setVideoName(videoName);
                downloadInfo.setVideoType(videoType);
                downloadInfo.setVideoDefinition(videoDefinition);
                downloadInfo.setDownloadType("youku");
                // A DbException from the insert or update lands in the catch below and turns the
                // result into false.
                addDownloadFromTask(downloadInfo);
                return isCode;
            } catch (DbException e2) {
                LogUtils.log("DownloadVideoServiceYouKu", " DbException  = " + e2.getMessage());
                isCode = false;
                return isCode;
            }
        }
        LogUtils.log("DownloadVideoServiceYouKu", " addVideoDownloadTask downloadInfo is not null");
        // An existing task that failed or was stopped is resumed instead of being added again
        switch (downloadInfo.getState()) {
            case ERROR:
            case STOPPED:
                resumeDownload(downloadInfo);
                break;
            default:
                break;
        }
        // False here marks an existing record, whether or not it was resumed.
        return false;
    }

    /**
     * Forwards directly to the manager and returns its result. No DownloadInfo record, database
     * row or event is created.
     */
    public boolean virtualCache(String sourceId, String youkuId) {
        return this.mYouKuDownload.addYoukuCache(sourceId, youkuId);
    }

    public void setDownloadPath() {
        this.mYouKuDownload.resetDownloadPath();
    }

    /**
     * Removes the manager's task for sourceId only. Presenter lists and database rows are not
     * touched here.
     */
    public void deleteVirtualCache(String sourceId) {
        this.mYouKuDownload.deleteYoukuTask(sourceId);
    }

    /**
     * Registers the record with the Youku manager and mCallMap before any database work. A record
     * missing from videoDownloadInfoList is added to both presenter lists and inserted with
     * saveBindingId; otherwise its row is updated. The count refresh and the event come after the
     * write, so a DbException skips both while the manager and mCallMap already hold the task.
     */
    @Override
    public void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        LogUtils.log("DownloadVideoServiceYouKu", " addDownloadFromTask downloadInfo ");
        MgDownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
        this.mYouKuDownload.addDownload(downloadInfo, downloadCallback);
        this.mCallMap.put(downloadInfo, downloadCallback);
        if (!this.mServicePresenter.videoDownloadInfoList.contains(downloadInfo)) {
            this.mServicePresenter.videoDownloadInfoList.add(downloadInfo);
            this.mServicePresenter.downloadInfoList.add(downloadInfo);
            this.mDb.saveBindingId(downloadInfo);
        } else {
            this.mDb.saveOrUpdate(downloadInfo);
        }
        this.mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
    }

    @Override
    public void updateVideoDownloadInfo(DownloadInfo downloadInfo) {
    }

    /**
     * Despite its name, this method only stops the record's download. An empty sourceId is
     * ignored, a missing record or Youku id is logged and the method returns, and a DbException
     * from stopDownload is logged and swallowed.
     */
    @Override
    public void parseVideoDownloadTask(String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            LogUtils.log("DownloadVideoServiceYouKu", " parseVideoDownloadTask sourceId = " + sourceId);
            DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoBySourceId(sourceId);
            if (downloadInfo == null || downloadInfo.getYoukuId() == null) {
                LogUtils.log("DownloadVideoServiceYouKu", " youkuId is null, so parseVideo is Failure");
                return;
            }
            try {
                stopDownload(downloadInfo);
            } catch (DbException e2) {
                LogUtils.log("DownloadVideoServiceYouKu", " DbException = " + e2.getMessage());
                e2.printStackTrace();
            }
        }
    }

    /**
     * Acts only on a Youku record in STARTED or WAITING: it pauses the record through the manager,
     * saves its row and posts an event. needResumeDown is set to false so resumeAllVideoInterrupt
     * does not restart a task stopped this way.
     */
    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo != null && isYoukuDownloadInfo(downloadInfo) && (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING)) {
            LogUtils.log("DownloadVideoServiceYouKu", " stopDownload downloadInfo ");
            MgDownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
            downloadInfo.setNeedResumeDown(false);
            this.mYouKuDownload.pauseTask(downloadInfo, downloadCallback);
            this.mDb.saveOrUpdate(downloadInfo);
            EventBus.getDefault().post(new DownloadRequest(downloadInfo));
        }
    }

    /**
     * Skips null records, records with an empty download URL, and FINISHED ones. Records made by
     * addVideoDownloadFromAction get no URL there, so they pass this check only if the URL was set
     * before. Clearing needResumeDown first keeps resumeAllVideoInterrupt from picking the record
     * up again. If the manager throws, the state becomes ERROR and an event is still posted, so
     * listeners see either outcome.
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getDownloadUrl()) && !isDownloadFinished(downloadInfo)) {
            LogUtils.log("DownloadVideoServiceYouKu", " resumeDownload downloadInfo ");

            try {
                downloadInfo.setNeedResumeDown(false);
                MgDownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
                this.mYouKuDownload.resumeTask(downloadInfo, downloadCallback);
                this.mCallMap.put(downloadInfo, downloadCallback);
                downloadInfo.setState(DownloadState.STARTED);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            } catch (Exception e2) {
                LogUtils.log("DownloadVideoServiceYouKu", " resumeDownload downloadInfo Exception = " + e2.getMessage());
                downloadInfo.setState(DownloadState.ERROR);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                e2.printStackTrace();
            }
        }

    }

    /**
     * Uses the presenter's videoDownloadInfoList as the list and swallows any exception, so a
     * failure never reaches the caller.
     */
    @Override
    public void removeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            LogUtils.log("DownloadVideoServiceYouKu", " removeDownload downloadInfo ");

            try {
                removeDownload(downloadInfo, this.mServicePresenter.videoDownloadInfoList);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Runs in two steps, each with its own catch, so a failure while stopping the manager task
     * does not prevent the record and file cleanup. Both steps act only on Youku records, and the
     * cleanup step also requires the record to be in list.
     */
    private void removeDownload(DownloadInfo downloadInfo, List<DownloadInfo> list) throws DbException {
        if (isYoukuDownloadInfo(downloadInfo)) {
            try {
                downloadInfo.setState(DownloadState.STOPPED);
                this.mYouKuDownload.deleteTask(downloadInfo, null);
                this.mDb.saveOrUpdate(downloadInfo);
                // The event for a removed task is marked resumable, unlike the other events posted
                // in this class.
                EventBus.getDefault().post(new DownloadRequest(downloadInfo).setResumable(true));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        try {
            if (list.contains(downloadInfo) && isYoukuDownloadInfo(downloadInfo)) {
                this.mDb.delete(downloadInfo);
                list.remove(downloadInfo);
                this.mServicePresenter.downloadInfoList.remove(downloadInfo);

                // Delete the finished file, or the temporary file if it is not complete
                if(FileUtils.isFileExists(downloadInfo.getFileSavePath())){
                    FileUtils.deleteFile(downloadInfo.getFileSavePath());
                }else{
                    FileUtils.deleteFile(downloadInfo.getFileSavePath()+".tmp");
                }
                // Delete the per-video cache folder
                if (downloadInfo.getYoukuId() != null) {
                    // The cache folder is the save path plus the Youku id plus a separator, for
                    // example /sdcard/video_download/ and id abc give /sdcard/video_download/abc/.
                    if(FileUtils.isFileExists(downloadInfo.getFileSavePath() + downloadInfo.getYoukuId()+ File.separator)){
                        FileUtils.deleteDir(downloadInfo.getFileSavePath() + downloadInfo.getYoukuId()+ File.separator);
                    }
                }
                this.mServicePresenter.refreshDownloadCountChangeListener(downloadInfo.getType());
            }
        } catch (DbException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * There is no state check here, so STARTED and WAITING Youku records are passed to
     * resumeDownload too. resumeDownload itself skips FINISHED records and those without a
     * download URL.
     */
    @Override
    public void resumeAllVideoDownload() {
        LogUtils.log("DownloadVideoServiceYouKu", " resumeAllVideoDownload ");
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isYoukuDownloadInfo(downloadInfo)) {
                resumeDownload(downloadInfo);
            }
        }
    }

    /**
     * Only Youku records in STARTED, WAITING or STOPPED are first marked STOPPED and deleted in
     * the manager. FINISHED or ERROR records skip that step and only lose their row, their list
     * entries and their file.
     */
    @Override
    public void removeAllVideoDownload() {
        LogUtils.log("DownloadVideoServiceYouKu", " removeAllVideoDownload ");
        // Records are removed from both presenter lists. The loop iterates over a copy, so
        // videoDownloadInfoList can be modified inside it.
        for (DownloadInfo downloadInfo : new ArrayList<DownloadInfo>(mServicePresenter.videoDownloadInfoList)) {
            // A DbException is caught per record, so one failure skips only the rest of that
            // record's cleanup and the loop moves on.
            try {
                if (isYoukuDownloadInfo(downloadInfo)) {
                    if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING || downloadInfo.getState() == DownloadState.STOPPED) {
                        downloadInfo.setState(DownloadState.STOPPED);
                        this.mYouKuDownload.deleteTask(downloadInfo, new MgDownloadCallback(downloadInfo, mDb));
                        this.mDb.saveOrUpdate(downloadInfo);
                    }
                    this.mDb.delete(downloadInfo);
                    mServicePresenter.videoDownloadInfoList.remove(downloadInfo);
                    mServicePresenter.downloadInfoList.remove(downloadInfo);

                    if(FileUtils.isFileExists(downloadInfo.getFileSavePath())){
                        FileUtils.deleteFile(downloadInfo.getFileSavePath());
                    }else{
                        FileUtils.deleteFile(downloadInfo.getFileSavePath()+".tmp");
                    }
                    EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                }
            } catch (DbException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Pauses each STARTED or WAITING Youku record, sets it to STOPPED and saves it, leaving
     * needResumeDown unchanged. The event is posted before the save, and a DbException from the
     * save is printed while the loop continues.
     */
    @Override
    public void stopAllVideoDownload() {
        LogUtils.log("DownloadVideoServiceYouKu", " stopAllVideoDownload ");
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isYoukuDownloadInfo(downloadInfo) && (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING)) {
                MgDownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
                downloadInfo.setState(DownloadState.STOPPED);
                this.mYouKuDownload.pauseTask(downloadInfo, downloadCallback);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                try {
                    this.mDb.saveOrUpdate(downloadInfo);
                } catch (DbException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards to stopAllVideoDownload; this class handles no other kind of download.
     */
    @Override
    public void stopAllDownload() {
        stopAllVideoDownload();
    }

    /**
     * Forwards to removeAllVideoDownload for the same reason.
     */
    @Override
    public void removeAllDownload() {
        removeAllVideoDownload();
    }

    /**
     * Creates or updates a record from values supplied by the caller without starting any manager
     * task. The given state and length are stored as they are, and progress is set equal to the
     * length, for example fileLength 5242880 gives progress 5242880. No Youku id is set here, so a
     * new record made this way fails isYoukuDownloadInfo and is skipped by the stop, remove and
     * bulk methods.
     */
    @Override
    public void addVideoDownloadFromAction(String uniqueS, String videoName, String iconPath, String videoToken, int videoType, String videoDefinition, String fileSavePath,
                                           long fileLength, DownloadState downloadState) throws DbException {
        // An empty save path is replaced by the path DownloadPathUtils derives from the configured
        // video folder and uniqueS, and any file already at that path is deleted.
        if (TextUtils.isEmpty(fileSavePath)) {
            fileSavePath = DownloadPathUtils.getVideoPath(this.mDbConfig.getVideoPath(), uniqueS);
            File videoFile = new File(fileSavePath);
            if (videoFile.exists()) {
                videoFile.delete();
            }
        }
        DownloadInfo downloadInfo = this.mServicePresenter.getDownloadInfoBySourceId
                (uniqueS);
        downloadInfo = downloadInfo != null ? downloadInfo : new DownloadInfo();
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.VIDEO);
        downloadInfo.setFileName(uniqueS);
        downloadInfo.setFileSavePath(fileSavePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(uniqueS);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(videoName);
        downloadInfo.setVideoType(videoType);
        downloadInfo.setVideoDefinition(videoDefinition);
        downloadInfo.setFileLength(fileLength);
        downloadInfo.setProgress(fileLength);
        downloadInfo.setState(downloadState);
        downloadInfo.setDownloadType("youku");
        // A DbException from either write propagates to the caller, skipping the event and the
        // count refresh.
        if (!this.mServicePresenter.videoDownloadInfoList.contains(downloadInfo)) {
            this.mServicePresenter.videoDownloadInfoList.add(downloadInfo);
            this.mServicePresenter.downloadInfoList.add(downloadInfo);
            this.mDb.saveBindingId(downloadInfo);
        } else {
            this.mDb.saveOrUpdate(downloadInfo);
        }
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
        this.mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
    }

    /**
     * Works like the other overload but also stores youkuId and clears needResumeDown. The record
     * therefore counts as a Youku record and is not restarted by resumeAllVideoInterrupt.
     */
    public void addVideoDownloadFromAction(String uniqueS, String youkuId, String videoName, String iconPath, String videoToken, int videoType, String videoDefinition, String fileSavePath,
                                           long fileLength, DownloadState downloadState) throws DbException {
        if (TextUtils.isEmpty(fileSavePath)) {
            fileSavePath = DownloadPathUtils.getVideoPath(this.mDbConfig.getVideoPath(), uniqueS);
            File videoFile = new File(fileSavePath);
            if (videoFile.exists()) {
                videoFile.delete();
            }
        }
        DownloadInfo downloadInfo = this.mServicePresenter.getDownloadInfoBySourceId
                (uniqueS);
        downloadInfo = downloadInfo != null ? downloadInfo : new DownloadInfo();
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.VIDEO);
        downloadInfo.setFileName(uniqueS);
        downloadInfo.setFileSavePath(fileSavePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(uniqueS);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(videoName);
        downloadInfo.setVideoType(videoType);
        downloadInfo.setVideoDefinition(videoDefinition);
        downloadInfo.setFileLength(fileLength);
        downloadInfo.setProgress(fileLength);
        downloadInfo.setState(downloadState);
        downloadInfo.setYoukuId(youkuId);
        downloadInfo.setNeedResumeDown(false);
        downloadInfo.setDownloadType("youku");
        if (!this.mServicePresenter.videoDownloadInfoList.contains(downloadInfo)) {
            this.mServicePresenter.videoDownloadInfoList.add(downloadInfo);
            this.mServicePresenter.downloadInfoList.add(downloadInfo);
            this.mDb.saveBindingId(downloadInfo);
        } else {
            this.mDb.saveOrUpdate(downloadInfo);
        }
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
        this.mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
    }

    /**
     * Scans the list in order and returns the first record whose Youku id equals youkuId, or null
     * when none match. youkuId must be non-null, because equals is called on it.
     */
    public DownloadInfo getDownloadInfoByYoukuId(String youkuId) {
        DownloadInfo downloadInfo = null;
        for (int i = 0; i < mServicePresenter.videoDownloadInfoList.size(); i++) {
            if (youkuId.equals(mServicePresenter.videoDownloadInfoList.get(i).getYoukuId())) {
                downloadInfo = mServicePresenter.videoDownloadInfoList.get(i);
                break;
            }
        }
        return downloadInfo;
    }

    /**
     * Clears the callback map and destroys the manager; this method itself changes no record, list
     * or database row.
     */
    @Override
    public void onDestroy() {
        LogUtils.log("DownloadVideoServiceYouKu", " onDestroy ");

        this.mCallMap.clear();
        this.mYouKuDownload.destroy();
    }

    /**
     * A record counts as Youku when its Youku id is non-empty, so both null and "" fail the check.
     * The record itself must be non-null.
     */
    private boolean isYoukuDownloadInfo(DownloadInfo downloadInfo) {
        return !TextUtils.isEmpty(downloadInfo.getYoukuId());
    }

    /**
     * Works like stopDownload but also marks the record STOPPED and sets needResumeDown to true,
     * so resumeAllVideoInterrupt restarts it later. The event is posted before the save, so a
     * DbException reaches the caller after listeners have already seen STOPPED.
     */
    @Override
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo != null && isYoukuDownloadInfo(downloadInfo) && (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING)) {
            LogUtils.log("DownloadVideoServiceYouku", " stopDownloadInterrupt downloadInfo ");
            MgDownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
            mYouKuDownload.pauseTask(downloadInfo, downloadCallback);
            downloadInfo.setState(DownloadState.STOPPED);
            downloadInfo.setNeedResumeDown(true);
            EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            this.mDb.saveOrUpdate(downloadInfo);
        }
    }

    @Override
    public void stopAllInterrupt() {
        stopAllVideoInterrupt();
    }

    /**
     * Bulk form of stopDownloadInterrupt for every STARTED or WAITING Youku record. A save failure
     * is printed per record and the loop continues.
     */
    @Override
    public void stopAllVideoInterrupt() {
        LogUtils.log("DownloadVideoServiceYouku", " stopAllVideoInterrupt ");
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isYoukuDownloadInfo(downloadInfo) && (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING)) {
                MgDownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(true);
                mYouKuDownload.pauseTask(downloadInfo, downloadCallback);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                try {
                    this.mDb.saveOrUpdate(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Restarts only Youku records whose needResumeDown is true, that is, records stopped by an
     * interrupt or by errorDownload. resumeDownload clears the flag and sets STARTED or ERROR in
     * memory without saving, so the save here persists both. The save also runs when
     * resumeDownload skipped a record, for example a FINISHED one.
     */
    @Override
    public void resumeAllVideoInterrupt() {
        LogUtils.log("DownloadVideoServiceYouku", " resumeAllVideoDownload ");
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isYoukuDownloadInfo(downloadInfo) && isNeedResumeDown(downloadInfo)) {
                resumeDownload(downloadInfo);
                try {
                    this.mDb.saveOrUpdate(downloadInfo);
                } catch (DbException e) {
                    Log.i("DownloadNet", " DbException " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void resumeAllAudioInterrupt() {
    }

    private boolean isNeedResumeDown(DownloadInfo downloadInfo) {
        return downloadInfo.isNeedResumeDown();
    }

    private boolean isDownloadFinished(DownloadInfo downloadInfo) {
        return downloadInfo.getState() == DownloadState.FINISHED;
    }

    /**
     * Acts on any STARTED or WAITING record, with or without a Youku id: it pauses the record,
     * sets it to ERROR and sets needResumeDown to true. resumeAllVideoInterrupt then retries it if
     * it has a Youku id, and addVideoDownloadTask resumes it on the next add for the same source
     * id if its download type is set.
     */
    @Override
    public void errorDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null && (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING)) {
            LogUtils.log("DownloadVideoServiceYouku", " errorDownload downloadInfo ");
            MgDownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
            mYouKuDownload.pauseTask(downloadInfo, downloadCallback);
            downloadInfo.setState(DownloadState.ERROR);
            downloadInfo.setNeedResumeDown(true);
            EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            try {
                this.mDb.saveOrUpdate(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
