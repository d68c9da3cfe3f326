/*
 * Manages video downloads run by the shared MgDownloader, keeping each DownloadInfo's state, the
 * presenter's two shared lists and the xUtils database in step. Adding a video creates or reuses a
 * record and starts a task. Stop, resume, error and remove calls move a record between STARTED,
 * STOPPED and ERROR, save it, and usually post a DownloadRequest on the default EventBus so
 * listeners see the change. The needResumeDown flag separates user pauses (false) from interrupt
 * and error stops (true), and resumeAllVideoInterrupt restarts only the latter. Most paths act
 * only on records whose mg video id is non-empty.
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
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DownloadVideoServiceMg implements IDownloadVideoListener {

    private MgDownloader mgDownloader;
    private DownloadServicePresenter mServicePresenter;
    private DownloadManager.DownloadDbConfig mDbConfig;
    private DbManager mDb;
    /**
     * Holds the callback from the latest start or resume of each record; a later put for an equal
     * key replaces the earlier callback. It is cleared in onDestroy before the downloader is
     * released, and the initial capacity of 6 is only a sizing hint.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> mCallMap = new ConcurrentHashMap<>(6);


    /**
     * Reads the database config and handle from the presenter once, so the presenter must have
     * both ready before this constructor runs.
     */
    public DownloadVideoServiceMg(DownloadServicePresenter presenter) {
        this.mServicePresenter = presenter;
        this.mDbConfig = mServicePresenter.getDbConfig();
        this.mDb = mServicePresenter.getDb();
        this.mgDownloader = MgDownloader.getInstance();
    }


    /**
     * Returns true only when a new task was registered. An existing record with a non-null
     * download type is never re-added: ERROR or STOPPED records are resumed, other states such as
     * STARTED or FINISHED are left alone, and false is returned in every such case.
     */
    @Override
    public boolean addVideoDownloadTask(String sourceId, String videoName, String imgUrl, String mgVideoId, String videoToken, int videoType, String definition) {
        DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoBySourceId(sourceId);
        if (downloadInfo != null && downloadInfo.getDownloadType() != null) {
            LogUtils.log("DownloadVideoServiceMg", " addVideoDownloadTask downloadInfo is not null");
            switch (downloadInfo.getState()) {
                case ERROR:// 状态Error可重连;
                case STOPPED:// 状态STOPPED可以重连;
                    resumeDownload(downloadInfo);
                default:
                    break;
            }
            return false;
        } else {
            LogUtils.log("DownloadVideoServiceMg", " addVideoDownloadTask downloadInfo is null");
            String videoPath = DownloadPathUtils.getVideoPath(mDbConfig.getVideoPath(), sourceId);
            LogUtils.debug("test", "addVideoDownloadTask=" + videoPath);
            // Any leftover file at the target path is deleted so the new task does not start on
            // top of old data.
            File videoTempFile = new File(videoPath);
            if (videoTempFile.exists()) {
                videoTempFile.delete();
            }

            // 如果DB中没有记录
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo();
            }

            // A record found with a null download type reaches here non-null and is overwritten
            // field by field instead of being duplicated. The mg video id also serves as the
            // download URL, which resumeDownload requires to be non-empty.
            downloadInfo.setDownloadUrl(mgVideoId);
            downloadInfo.setMgVideoId(mgVideoId);
            downloadInfo.setAutoRename(false);
            downloadInfo.setAutoResume(true);
            downloadInfo.setType(DownloadInfo.Type.VIDEO);
            downloadInfo.setFileName(sourceId);
            downloadInfo.setFileSavePath(videoPath);
            downloadInfo.setIconPath(imgUrl);
            downloadInfo.setSourceId(sourceId);
            downloadInfo.setVideoToken(videoToken);
            downloadInfo.setVideoName(videoName);
            downloadInfo.setVideoType(videoType);
            downloadInfo.setVideoDefinition(definition);
            // Setting "mg" makes later addVideoDownloadTask calls for this source id take the
            // existing-record branch.
            downloadInfo.setDownloadType("mg");

            // A database failure returns false, but addDownloadFromTask starts the task before
            // saving, so the task may already be running.
            try {
                addDownloadFromTask(downloadInfo);
            } catch (DbException e) {
                LogUtils.log("DownloadVideoServiceMg", " DbException  = " + e.getMessage());
                return false;
            }
            return true;
        }
    }

    /**
     * Starts the task first, then registers the callback and persists. A record not yet in
     * videoDownloadInfoList is appended to both presenter lists and inserted with saveBindingId;
     * one already present is only updated. Download counts are refreshed and a DownloadRequest is
     * posted afterwards.
     */
    @Override
    public void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        LogUtils.log("DownloadVideoServiceMg", " addDownloadFromTask downloadInfo ");
        DownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
        mgDownloader.startTask(downloadInfo, (MgDownloadCallback) downloadCallback);
        mCallMap.put(downloadInfo, downloadCallback);
        // Cleared so a freshly started task is not picked up by resumeAllVideoInterrupt.
        downloadInfo.setNeedResumeDown(false);
        if (!mServicePresenter.videoDownloadInfoList.contains(downloadInfo)) {
            mServicePresenter.videoDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            mDb.saveBindingId(downloadInfo);
        } else {
            mDb.saveOrUpdate(downloadInfo);
        }
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
        EventBus.getDefault().post(new DownloadRequest(downloadInfo));
    }

    /**
     * Looks up the record for sourceId and pauses it through stopDownload; empty ids, unknown
     * records and records without an mg video id are ignored.
     */
    @Override
    public void parseVideoDownloadTask(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        LogUtils.log("DownloadVideoServiceMg", " parseVideoDownloadTask sourceId = " + sourceId);
        DownloadInfo videParseDownloadInfo = mServicePresenter.getDownloadInfoBySourceId(sourceId);
        if (videParseDownloadInfo == null || videParseDownloadInfo.getMgVideoId() == null) {
            LogUtils.log("DownloadVideoServiceMg", " mg videoId is null, so parseVideo is Failure");
            return;
        }
        try {
            stopDownload(videParseDownloadInfo);
        } catch (DbException e) {
            LogUtils.log("DownloadVideoServiceMg", " DbException = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Pauses only STARTED or WAITING mg records and sets needResumeDown false, so a user pause is
     * not undone by resumeAllVideoInterrupt. Any exception from the downloader or the save is
     * caught, the record is set to ERROR and an event is posted.
     */
    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        try {
            if (downloadInfo != null && isMgDownloadInfo(downloadInfo)) {
                if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {// 状态如果为等待和下载中才可以
                    LogUtils.log("DownloadVideoServiceMg", " stopDownload downloadInfo ");
                    mgDownloader.pauseTask(downloadInfo, null);
                    downloadInfo.setState(DownloadState.STOPPED);
                    downloadInfo.setNeedResumeDown(false);
                    EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                    mDb.saveOrUpdate(downloadInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.log("DownloadVideoServiceMg", " resumeDownload downloadInfo Exception = " + e.getMessage());
            downloadInfo.setState(DownloadState.ERROR);
            EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            e.printStackTrace();
        }
    }


    /**
     * Restarts a record unless its download URL is empty or it is FINISHED; other states are not
     * filtered.
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            if (TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
                return;
            }
            if (isDownloadFinished(downloadInfo)) {
                return;
            }
            LogUtils.log("DownloadVideoServiceMg", " resumeDownload downloadInfo ");

            try {
                // A new callback is built on every resume and replaces the previous map entry for
                // this record.
                DownloadCallback downloadCallback = new MgDownloadCallback(downloadInfo, mDb);
                downloadInfo.setNeedResumeDown(false);
                // State is set before resumeTask; if resumeTask or the save throws, the record is
                // set to ERROR and that state is posted instead.
                downloadInfo.setState(DownloadState.STARTED);
                mgDownloader.resumeTask(downloadInfo, (MgDownloadCallback) downloadCallback);
                mCallMap.put(downloadInfo, downloadCallback);
                mDb.saveOrUpdate(downloadInfo);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
            } catch (Exception e) {
                LogUtils.log("DownloadVideoServiceMg", " resumeDownload downloadInfo Exception = " + e.getMessage());
                downloadInfo.setState(DownloadState.ERROR);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                e.printStackTrace();
            }
        }
    }


    @Override
    public void addVideoDownloadFromAction(String sourceId, String fileName, String imgUrl, String mgVideoId, int videoType, String videoToken, String videoDefinition, long progress, DownloadState state) throws DbException {
    }

    @Override
    public void removeAllDownload() {
        removeAllVideoDownload();
    }

    /**
     * Drops all callbacks, then releases the shared downloader; presenter lists and database rows
     * are left as they are.
     */
    @Override
    public void onDestroy() {
        LogUtils.log("DownloadVideoServiceMg", " onDestroy ");
        mCallMap.clear();
        mgDownloader.release();
    }

    /**
     * Removes against videoDownloadInfoList; any exception, including database ones, is printed
     * and swallowed.
     */
    @Override
    public void removeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            LogUtils.log("DownloadVideoServiceMg", " removeDownload downloadInfo ");
            try {
                removeDownload(downloadInfo, mServicePresenter.videoDownloadInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works in two stages: an active or paused mg task is stopped, deleted in the downloader and
     * saved as STOPPED with a resumable event; then, if the record is in the given list, its row
     * is deleted, it leaves both presenter lists and its file is removed. ERROR and FINISHED
     * records skip the first stage but still go through the second.
     */
    private void removeDownload(DownloadInfo downloadInfo, List<DownloadInfo> downloadInfoList) throws DbException {
        if (isMgDownloadInfo(downloadInfo)) {// 正在执行、等待和暂停状态取消下载
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING
                    || downloadInfo.getState() == DownloadState.STOPPED) {
                downloadInfo.setState(DownloadState.STOPPED);
                try {
                    // Downloader failures are only printed, so the row and files are still cleaned
                    // up.
                    mgDownloader.deleteTask(downloadInfo, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDb.saveOrUpdate(downloadInfo);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo).setResumable(true));
            }
        }
        if (downloadInfoList.contains(downloadInfo)) {
            if (isMgDownloadInfo(downloadInfo)) {
                try {
                    // 删除数据库.
                    mDb.delete(downloadInfo);
                    downloadInfoList.remove(downloadInfo);
                    mServicePresenter.downloadInfoList.remove(downloadInfo);
                    // When the final file is absent the partial file is targeted instead, e.g. a
                    // missing ".../abc" leads to deleting ".../abc.tmp".
                    if (!FileUtils.exists(downloadInfo.getFileSavePath())) {
                        FileUtils.deleteFile(downloadInfo.getFileSavePath() + ".tmp");
                    } else {
                        FileUtils.deleteFile(downloadInfo.getFileSavePath());
                    }
                    mServicePresenter.refreshDownloadCountChangeListener(downloadInfo.getType());
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resumes every mg record in the list through resumeDownload whatever its needResumeDown flag;
     * FINISHED or URL-less records are skipped there.
     */
    @Override
    public void resumeAllVideoDownload() {
        LogUtils.log("DownloadVideoServiceMg", " resumeAllVideoDownload ");
        List<DownloadInfo> downloadInfoList = mServicePresenter.videoDownloadInfoList;
        for (DownloadInfo downloadInfo : downloadInfoList) {// 确认是VideoDownload
            if (isMgDownloadInfo(downloadInfo)) {
                resumeDownload(downloadInfo);
            }
        }
    }

    /**
     * Applies the same stop-then-delete steps as removeDownload to every mg record, posting one
     * plain event per record; a DbException abandons only the current record.
     */
    @Override
    public void removeAllVideoDownload() {
        LogUtils.log("DownloadVideoServiceMg", " removeAllVideoDownload ");
        // A copy of videoDownloadInfoList is iterated, so deleted records can be pruned from both
        // presenter lists.
        List<DownloadInfo> downloadInfoList = new ArrayList<>(mServicePresenter.videoDownloadInfoList);
        for (DownloadInfo downloadInfo : downloadInfoList) {// 确认是VideoDownload
            try {
                if (isMgDownloadInfo(downloadInfo)) {
                    if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING
                            || downloadInfo.getState() == DownloadState.STOPPED) {
                        downloadInfo.setState(DownloadState.STOPPED);
                        mgDownloader.deleteTask(downloadInfo, null);
                        mDb.saveOrUpdate(downloadInfo);
                    }
                    // 这里删除数据库. 删除这条下载的数据库记录
                    mDb.delete(downloadInfo);
                    mServicePresenter.videoDownloadInfoList.remove(downloadInfo);
                    mServicePresenter.downloadInfoList.remove(downloadInfo);
                    if (!FileUtils.exists(downloadInfo.getFileSavePath())) {
                        FileUtils.deleteFile(downloadInfo.getFileSavePath() + ".tmp");
                    } else {
                        FileUtils.deleteFile(downloadInfo.getFileSavePath());
                    }
                    EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses each STARTED or WAITING mg record with needResumeDown false and saves it, posting no
     * DownloadRequest; a failed save is printed and the loop continues.
     */
    @Override
    public void stopAllVideoDownload() {
        LogUtils.log("DownloadVideoServiceMg", " stopAllVideoDownload ");
        List<DownloadInfo> downloadInfoList = mServicePresenter.videoDownloadInfoList;
        for (DownloadInfo downloadInfo : downloadInfoList) {
            if (isMgDownloadInfo(downloadInfo)) {
                if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                    downloadInfo.setState(DownloadState.STOPPED);
                    downloadInfo.setNeedResumeDown(false);
                    mgDownloader.pauseTask(downloadInfo, null);
                    try {
                        mDb.saveOrUpdate(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void stopAllDownload() {
        stopAllVideoDownload();
    }

    @Override
    public void updateVideoDownloadInfo(DownloadInfo videoDownloadInfo) {
    }

    /**
     * Same steps as stopDownload, but sets needResumeDown true so resumeAllVideoInterrupt restarts
     * the record later, and lets a DbException from the save reach the caller.
     */
    @Override
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo != null && isMgDownloadInfo(downloadInfo)) {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {// 状态如果为等待和下载中才可以
                LogUtils.log("DownloadVideoServiceMg", " stopDownloadInterrupt downloadInfo ");
                mgDownloader.pauseTask(downloadInfo, null);
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(true);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                mDb.saveOrUpdate(downloadInfo);
            }
        }
    }

    /**
     * Bulk form of stopDownloadInterrupt over all STARTED or WAITING mg records, saving each
     * without posting events.
     */
    @Override
    public void stopAllVideoInterrupt() {
        LogUtils.log("DownloadVideoServiceMg", " stopAllVideoInterrupt ");
        List<DownloadInfo> downloadInfoList = mServicePresenter.videoDownloadInfoList;
        for (DownloadInfo downloadInfo : downloadInfoList) {
            if (isMgDownloadInfo(downloadInfo)) {
                if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                    downloadInfo.setState(DownloadState.STOPPED);
                    downloadInfo.setNeedResumeDown(true);
                    mgDownloader.pauseTask(downloadInfo, null);
                    try {
                        mDb.saveOrUpdate(downloadInfo);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void stopAllInterrupt() {
        stopAllVideoInterrupt();
    }

    /**
     * Restarts only mg records flagged needResumeDown, that is those stopped by an interrupt or an
     * error; resumeDownload clears the flag before this extra save.
     */
    @Override
    public void resumeAllVideoInterrupt() {
        LogUtils.log("DownloadVideoServiceMg", " resumeAllVideoDownload ");
        List<DownloadInfo> downloadInfoList = mServicePresenter.videoDownloadInfoList;
        for (DownloadInfo downloadInfo : downloadInfoList) {// 确认是VideoDownload
            if (isMgDownloadInfo(downloadInfo) && isNeedResumeDown(downloadInfo)) {
                resumeDownload(downloadInfo);
                try {
                    mDb.saveOrUpdate(downloadInfo);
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

    /**
     * Pauses a STARTED or WAITING record and marks it ERROR with needResumeDown true, so
     * addVideoDownloadTask can resume it and resumeAllVideoInterrupt will restart it. Unlike the
     * other stop paths it does not check the mg video id.
     */
    @Override
    public void errorDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {// 状态如果为等待和下载中才可以
                LogUtils.log("DownloadVideoServiceMg", " errorDownload downloadInfo ");
                mgDownloader.pauseTask(downloadInfo, null);
                downloadInfo.setState(DownloadState.ERROR);
                downloadInfo.setNeedResumeDown(true);
                EventBus.getDefault().post(new DownloadRequest(downloadInfo));
                try {
                    mDb.saveOrUpdate(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void init(Context context) {

    }

    private boolean isNeedResumeDown(DownloadInfo downloadInfo) {
        return downloadInfo.isNeedResumeDown();
    }

    /**
     * A null or zero-length mg video id means the record is not handled by this class.
     */
    private boolean isMgDownloadInfo(DownloadInfo downloadInfo) {
        return !TextUtils.isEmpty(downloadInfo.getMgVideoId());
    }

    private boolean isDownloadFinished(DownloadInfo downloadInfo) {
        return downloadInfo.getState() == DownloadState.FINISHED;
    }
}
