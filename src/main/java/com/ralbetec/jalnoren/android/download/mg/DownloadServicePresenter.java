/*
 * Implements the download service by keeping an in-memory cache of download records loaded from an
 * xUtils database and routing each operation to one of up to three backend download services,
 * which are created on first use and cached in a SparseArray keyed by player type. init must run
 * first: it sets up xUtils, registers column converters, opens the database, loads the records,
 * splits them into video, APK and audio lists, and selects the native backend. Per-record
 * operations fill in a missing download type and then pick the backend from it. Bulk video
 * operations fan out to whichever backends already exist. The mDownloadService field holds the
 * currently selected backend and is overwritten on every switch, so delegating calls select a
 * backend before they call it.
 */
package com.ralbetec.jalnoren.android.download.mg;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadService;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.download.DownloadStateConverter;
import com.ralbetec.jalnoren.android.download.youku.DownVideoServiceYouku;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 下载服务分发 service
 */

public class DownloadServicePresenter implements DownloadService {

    /**
     * The APK download info list.
     */
    public List<DownloadInfo> apkDownloadInfoList;
    /**
     * The VIDEO download info list.
     */
    public List<DownloadInfo> videoDownloadInfoList;
    /***
     * The AUDIO download info list.
     */
    public List<DownloadInfo> audioDownloadInfoList;

    /**
     * Every record loaded at init, of any type; the typed lists below hold the same objects.
     * updateVideoDownloadInfo appends to it, but the bulk removals shown here clear only the typed
     * lists.
     */
    public List<DownloadInfo> downloadInfoList;
    /**
     * Backends keyed by the PLAYER_TYPE constants, filled on demand by switchPlayerType; no code
     * here removes an entry.
     */
    private SparseArray<IDownloadVideoListener> mDownServiceSparse = new SparseArray<>();
    /**
     * Backend chosen by the most recent switchPlayerType call; delegating methods read it right
     * after switching, so it is shared mutable state between calls.
     */
    private IDownloadVideoListener mDownloadService;
    /**
     * Scratch references that the bulk methods reassign from mDownServiceSparse before each
     * fan-out; they do not change which backend is selected.
     */
    private IDownloadVideoListener mDownloadNativeService;
    private IDownloadVideoListener mDownloadMgService;
    private IDownloadVideoListener mDownloadYkService;

    private DbManager db;
    private DownloadManager.DownloadDbConfig dbConfig;
    /**
     * Receivers of count-change callbacks; add ignores duplicates, and
     * refreshDownloadCountChangeListener calls them in registration order.
     */
    private List<DownloadCountListener> countChangeListenerList = new ArrayList<>();


    /**
     * Keys into mDownServiceSparse and accepted values of the position argument of
     * addVideoDownloadTask.
     */
    public static final int PLAYER_TYPE_NATIVE = 1;
    public static final int PLAYER_TYPE_MG_SDK = 2;
    public static final int PLAYER_TYPE_YK_SDK = 3;

    @Override
    public void init(final Context context) {
        // xUtils needs the Application instance before x.getDb can be used.
        x.Ext.init((android.app.Application) context.getApplicationContext());
        // Converters must be registered before the database is opened and queried, so that state
        // and type columns map to their enum values.
        ColumnConverterFactory.registerColumnConverter(DownloadState.class, new DownloadStateConverter());
        ColumnConverterFactory.registerColumnConverter(DownloadInfo.Type.class, new DownloadTypeColumnConverter());
        dbConfig = DownloadManager.DownloadDbConfig.getInstance(context);
        try {
            // A database that cannot be opened is fatal: the checked DbException is rethrown
            // unchecked and init stops before any list is built.
            db = x.getDb(new DbManager.DaoConfig()
                    .setDbName(dbConfig.getDbName())
                    .setDbVersion(dbConfig.getVersion())
                    .setDbUpgradeListener(dbConfig.getUpgradeListener()));
        } catch (DbException e) {
            throw new IllegalStateException("download database not available", e);
        }
        try {
            // A load failure is only printed and leaves this list null; the null check below
            // replaces it with an empty list.
            downloadInfoList = db.selector(DownloadInfo.class).findAll();
            if (downloadInfoList != null) {
                for (DownloadInfo info : downloadInfoList) {
                    // Records left waiting or running from an earlier session have no live
                    // transfer, so their speed is zeroed. Only APK records are also set to
                    // STOPPED; video and audio keep their state. These changes stay in memory and
                    // are not written back here.
                    if (info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED) {
                        // 等待中,下载中的任务速度清零, APK 设为停止状态
                        info.setSpeed(0L);

                        if (info.getType() == DownloadInfo.Type.APK) {
                            info.setState(DownloadState.STOPPED);
                        }
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        videoDownloadInfoList = new ArrayList<>();
        apkDownloadInfoList = new ArrayList<>();
        audioDownloadInfoList = new ArrayList<>();
        if (downloadInfoList == null) {
            downloadInfoList = new ArrayList<>();
        }
        // Records whose type is none of the three stay only in downloadInfoList.
        for (DownloadInfo info : downloadInfoList) {
            if (info.getType() == DownloadInfo.Type.VIDEO) {
                videoDownloadInfoList.add(info);
            } else if (info.getType() == DownloadInfo.Type.APK) {
                apkDownloadInfoList.add(info);
            } else if (info.getType() == DownloadInfo.Type.AUDIO) {
                audioDownloadInfoList.add(info);
            }
        }

        // The migration hook receives the live typed lists, so anything it adds to them is visible
        // to every lookup afterwards.
        DownloadManager.DbMigrateListener migrateListener = dbConfig.getMigrateListener();
        if (migrateListener != null) {
            migrateListener.onMigrate(db, videoDownloadInfoList, apkDownloadInfoList, audioDownloadInfoList);
        }

        // The native backend is the default selection after init.
        switchPlayerType(PLAYER_TYPE_NATIVE);
    }

    /**
     * Creates the YK backend if absent and selects it; a failing constructor is logged inside
     * switchPlayerType rather than thrown.
     */
    @Override
    public void initYouKu() {
        switchPlayerType(PLAYER_TYPE_YK_SDK);
    }

    @Override
    public void initMango() {
        switchPlayerType(PLAYER_TYPE_MG_SDK);
    }


    @Override
    public DownloadInfo getDownloadInfoBySourceId(String sourceId) {
        // An empty or null id returns null without scanning.
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }
        try {
            // Linear scan of video records only; the first record with an equal source id wins,
            // and any exception is logged and yields null.
            for (DownloadInfo downloadInfo : videoDownloadInfoList) {
                if (sourceId.equals(downloadInfo.getSourceId())) {
                    Log.i("DownloadService", "getDownloadInfoBySourceId = " + downloadInfo.getFileLength() + " name = " + downloadInfo.getVideoName());
                    return downloadInfo;
                }
            }
        } catch (Exception e) {
            Log.i("DownloadService", "getDownloadInfoBySourceId = " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo getDownloadInfoByPackageName(String packageName) {
        // Searches APK records only; the first equal package name wins.
        if (!TextUtils.isEmpty(packageName)) {
            for (DownloadInfo downloadInfo : apkDownloadInfoList) {
                if (packageName.equals(downloadInfo.getPackageName())) {
                    return downloadInfo;
                }
            }
        }
        return null;
    }

    @Override
    public DownloadInfo getDownloadInfoByAudioId(String audioId) {
        if (TextUtils.isEmpty(audioId)) {
            return null;
        }

        try {
            // Searches audio records only; the first equal audio id wins.
            for (DownloadInfo downloadInfo : audioDownloadInfoList) {
                if (audioId.equals(downloadInfo.getAudioId())) {
                    return downloadInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean addVideoDownloadTask(String sourceId, String type, String downloadUrl, String videoName, String imgUrl, int definition, String name, int position) {
        LogUtils.log("VideoSdk", " addVideoDownloadTask start ");
        // position chooses the backend: 1 native, 2 MG, 3 YK. Any other value hits the default
        // branch and reuses whatever backend was selected before.
        switchPlayerType(position);
        boolean task = mDownloadService.addVideoDownloadTask(sourceId, type, downloadUrl, videoName, imgUrl, definition, name);
        return task;
    }

    @Override
    public boolean addVideoDownloadTask(String sourceId, String type, String downloadUrl, String videoName, String imgUrl, int definition, String name) {
        // This overload starts nothing and always reports false; callers must use the one with a
        // position.
        return false;
    }


    @Override
    public boolean addApkDownloadTask(String appId, String label, String downloadUrl, String appIcon, String packageName, String savePath) {
        // APK, audio and restore-from-task calls always go to the native backend. The cast to
        // DownloadService succeeds only if that backend also implements DownloadService; otherwise
        // it throws ClassCastException.
        switchPlayerType(PLAYER_TYPE_NATIVE);
        return ((DownloadService) mDownloadService).addApkDownloadTask(appId, label, downloadUrl, appIcon, packageName, savePath);
    }

    @Override
    public boolean addAudioDownloadTask(String albumId, String name, String downloadUrl, int definition, String fileSavePath, String author, String thumbImageUrl, String imageUrl, String text, String sourceType, long playTime, String webSite) {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        return ((DownloadService) mDownloadService).addAudioDownloadTask(albumId, name, downloadUrl, definition, fileSavePath, author, thumbImageUrl, imageUrl, text, sourceType, playTime, webSite);
    }

    @Override
    public void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        mDownloadService.addDownloadFromTask(downloadInfo);
    }

    @Override
    public void addVideoDownloadFromAction(String type, String label, String description, String downloadUrl, final int state, String appIcon, String label2, final long pro, final DownloadState currentState) throws DbException {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        mDownloadService.addVideoDownloadFromAction(type, label, description, downloadUrl, state, appIcon, label2, pro, currentState);
    }

    @Override
    public void addVideoDownloadFromYoukuAction(String videoId, String videoName, String videoImage, String videoSource, String light, int height, String youkuId, String FullVideoUuid, long fileLength, DownloadState currentState) throws DbException {
        // 3 is PLAYER_TYPE_YK_SDK. The cast is needed because this argument list belongs to the YK
        // backend class.
        switchPlayerType(3);
        ((DownVideoServiceYouku)mDownloadService).addVideoDownloadFromAction(videoId, videoName, videoImage, videoSource, light, height, youkuId, FullVideoUuid, fileLength, currentState);
    }

    @Override
    public void updateVideoDownloadInfo(DownloadInfo downloadInfo) {
        final List<DownloadInfo> downloadInfos = videoDownloadInfoList;
        try {
            // Membership uses DownloadInfo.equals. A new record goes into both the video list and
            // the full list and is inserted with saveBindingId, which writes the generated id back
            // into the object. A known record is only updated.
            if (!downloadInfos.contains(downloadInfo)) {
                downloadInfos.add(downloadInfo);
                downloadInfoList.add(downloadInfo);
                db.saveBindingId(downloadInfo);
            } else {
                db.saveOrUpdate(downloadInfo);
            }
            // Posted on the default EventBus so subscribers see the new or changed record; any
            // failure in this method is printed and swallowed.
            org.greenrobot.eventbus.EventBus.getDefault().post(new DownloadRequest(downloadInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void addAudioDownloadFromAction(String id, String name, String downloadUrl, int state, String appIcon, String label, String label2, long pro, String currentState, String time, long length, DownloadState size) throws DbException {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).addAudioDownloadFromAction(id, name, downloadUrl, state, appIcon, label, label2, pro, currentState, time, length, size);
    }

    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        // Order matters: switchDownService switches on the download type string, and a null string
        // in a switch throws NullPointerException, so restoreDownload must fill it in first.
        restoreDownload(downloadInfo);
        switchDownService(downloadInfo);
        mDownloadService.resumeDownload(downloadInfo);
    }

    @Override
    public void resumeAllVideoDownload() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        mDownloadService.resumeAllVideoDownload();
    }

    @Override
    public void resumeAllVideoInterrupt() {
        // Covers native and MG only, and only if they were already created; YK is handled by
        // resumeAllVideoInterruptSync. The current selection is left unchanged.
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
        if (mDownloadNativeService != null) {
            mDownloadNativeService.resumeAllVideoInterrupt();
        }
        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.resumeAllVideoInterrupt();
        }
    }

    @Override
    public void resumeAllVideoInterruptSync() {
        // Only the YK backend, and only if it already exists.
        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.resumeAllVideoInterrupt();
        }
    }

    @Override
    public void resumeAllApkDownload() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).resumeAllApkDownload();
    }

    @Override
    public void resumeAllAudioDownload() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).resumeAllAudioDownload();
    }

    @Override
    public void resumeAllAudioInterrupt() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        mDownloadService.resumeAllAudioInterrupt();
    }

    @Override
    public void removeDownload(DownloadInfo downloadInfo) {
        // Same restore-then-route sequence as resumeDownload, so removal reaches the backend that
        // owns the record.
        restoreDownload(downloadInfo);
        switchDownService(downloadInfo);
        mDownloadService.removeDownload(downloadInfo);
    }

    @Override
    public void removeAllVideoDownload() {
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
        if (mDownloadNativeService != null) {
            // Leaves the native backend selected afterwards; the MG and YK branches call their
            // backend directly without changing the selection.
            switchPlayerType(PLAYER_TYPE_NATIVE);
            mDownloadNativeService.removeAllVideoDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.removeAllVideoDownload();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.removeAllVideoDownload();
        }

        // The video list is cleared here after the backends run, and listeners are told the VIDEO
        // count changed; the full list is not touched.
        videoDownloadInfoList.clear();
        refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
    }

    @Override
    public void removeAllApkDownload() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).removeAllApkDownload();
    }

    @Override
    public void removeAllAudioDownload() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).removeAllAudioDownload();
    }

    @Override
    public void removeAllDownload() {
        // The native backend removes everything, while MG and YK receive only
        // removeAllVideoDownload. No list is cleared and no listener is notified here.
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
        if (mDownloadNativeService != null) {
            switchPlayerType(PLAYER_TYPE_NATIVE);
            mDownloadNativeService.removeAllDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.removeAllVideoDownload();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.removeAllVideoDownload();
        }
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type typeVideo) {
        // Returns the live list, not a copy, so callers see later changes and can change it. An
        // unmatched type returns null.
        if (typeVideo == DownloadInfo.Type.VIDEO) {
            return videoDownloadInfoList;
        } else if (typeVideo == DownloadInfo.Type.APK) {
            return apkDownloadInfoList;
        } else if (typeVideo == DownloadInfo.Type.AUDIO) {
            return audioDownloadInfoList;
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList() {
        return downloadInfoList;
    }

    @Override
    public void parseVideoDownloadTask(String sourceId) {
        // Only records in the video list can be found; an unknown source id makes this a no-op.
        DownloadInfo downloadInfoBySourceId = getDownloadInfoBySourceId(sourceId);
        if (downloadInfoBySourceId == null) {
            return;
        }
        restoreDownload(downloadInfoBySourceId);
        switchDownService(downloadInfoBySourceId);
        mDownloadService.parseVideoDownloadTask(sourceId);
    }

    @Override
    public void parseVideoTaskInterrupt(String sourceId) {
        // Unknown ids are ignored. A found record is routed to its own backend and stopped as an
        // interrupt; a DbException is printed, not thrown.
        DownloadInfo downloadInfoBySourceId = getDownloadInfoBySourceId(sourceId);
        if (downloadInfoBySourceId == null) {
            return;
        }
        restoreDownload(downloadInfoBySourceId);
        switchDownService(downloadInfoBySourceId);
        try {
            mDownloadService.stopDownloadInterrupt(downloadInfoBySourceId);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseApkDownloadTask(String appId) {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).parseApkDownloadTask(appId);
    }

    @Override
    public void parseAudioDownloadTask(String albumId) {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).parseAudioDownloadTask(albumId);
    }

    @Override
    public void parseAudioTaskInterrupt(String albumId) {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).parseAudioTaskInterrupt(albumId);
    }

    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        // Same restore-then-route sequence; a DbException from the backend propagates to the
        // caller.
        restoreDownload(downloadInfo);
        switchDownService(downloadInfo);
        mDownloadService.stopDownload(downloadInfo);
    }

    @Override
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException {
        restoreDownload(downloadInfo);
        switchDownService(downloadInfo);
        mDownloadService.stopDownloadInterrupt(downloadInfo);
    }

    @Override
    public void stopAllVideoDownload() {
        // Fans out to each backend that already exists; none is created and the selection is
        // unchanged.
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
        if (mDownloadNativeService != null) {
            mDownloadNativeService.stopAllVideoDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.stopAllVideoDownload();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.stopAllVideoDownload();
        }

    }

    @Override
    public void stopAllVideoInterrupt() {
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
        if (mDownloadNativeService != null) {
            mDownloadNativeService.stopAllVideoInterrupt();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.stopAllVideoInterrupt();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.stopAllVideoInterrupt();
        }
    }

    @Override
    public void stopAllApkDownload() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).stopAllApkDownload();
    }

    @Override
    public void stopAllAudioDownload() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).stopAllAudioDownload();
    }

    @Override
    public void errorDownload(DownloadInfo downloadInfo) {
        // The record is reported to every existing backend, not only to the one named by its
        // download type.
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
        if (mDownloadNativeService != null) {
            mDownloadNativeService.errorDownload(downloadInfo);
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.errorDownload(downloadInfo);
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.errorDownload(downloadInfo);
        }
    }

    @Override
    public void stopAllAudioInterrupt() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).stopAllAudioInterrupt();
    }

    @Override
    public void stopAllDownload() {
        // The native backend stops all types, while MG and YK stop video only; the native branch
        // also leaves native selected.
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
        if (mDownloadNativeService != null) {
            switchPlayerType(PLAYER_TYPE_NATIVE);
            mDownloadNativeService.stopAllDownload();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.stopAllVideoDownload();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.stopAllVideoDownload();
        }
    }

    @Override
    public void stopAllInterrupt() {
        // The native backend gets the all-type interrupt stop, MG and YK get their own
        // stopAllInterrupt, and each call happens only if that backend exists.
        mDownloadNativeService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
        if (mDownloadNativeService != null) {
            switchPlayerType(PLAYER_TYPE_NATIVE);
            mDownloadNativeService.stopAllInterrupt();
        }

        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.stopAllInterrupt();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.stopAllInterrupt();
        }
    }

    @Override
    public void saveVideoDownloadInfoList() throws DbException {
        // saveOrUpdate inserts or updates each record in the list.
        db.saveOrUpdate(videoDownloadInfoList);
    }

    @Override
    public void saveApkDownloadInfoList() throws DbException {
        db.saveOrUpdate(apkDownloadInfoList);
    }

    @Override
    public void saveAudioDownloadInfoList() throws DbException {
        db.saveOrUpdate(audioDownloadInfoList);
    }

    @Override
    public void saveAllDownloadInfoList() throws DbException {
        // Runs video, then APK, then audio; a DbException from one stops the remaining saves.
        saveVideoDownloadInfoList();
        saveApkDownloadInfoList();
        saveAudioDownloadInfoList();
    }

    @Override
    public int getApkDownloadInfoListCount() {
        // Counts every APK record regardless of state.
        return apkDownloadInfoList.size();
    }

    @Override
    public int getApkDownloadingCount() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        return ((DownloadService) mDownloadService).getApkDownloadingCount();
    }

    @Override
    public void resumeApkFailedDownload() {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        ((DownloadService) mDownloadService).resumeApkFailedDownload();
    }

    @Override
    public boolean isApkDownloading(String appId) {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        return ((DownloadService) mDownloadService).isApkDownloading(appId);
    }

    @Override
    public boolean isApkDownloadComplete(String appId) {
        switchPlayerType(PLAYER_TYPE_NATIVE);
        return ((DownloadService) mDownloadService).isApkDownloadComplete(appId);
    }

    @Override
    public void addDownloadCountChangeListener(DownloadCountListener downloadCountListener) {
        // A listener that is already registered is not added a second time.
        if (countChangeListenerList != null && !countChangeListenerList.contains(downloadCountListener)) {
            countChangeListenerList.add(downloadCountListener);
        }
    }

    @Override
    public void removeDownloadCountChangeListener(DownloadCountListener downloadCountListener) {
        // Removing a listener that was never added does nothing.
        if (countChangeListenerList != null && countChangeListenerList.contains(downloadCountListener)) {
            countChangeListenerList.remove(downloadCountListener);
        }
    }

    @Override
    public int getVideoStartedTaskNum() {
        int count = 0;

        // Scans every record of every type and counts STARTED or STOPPED ones; for example,
        // records in states STARTED, STOPPED and WAITING give 2.
        for (DownloadInfo info : downloadInfoList) {
            if (info.getState() == DownloadState.STARTED || info.getState() == DownloadState.STOPPED) {
                count++;
            }
        }

        Log.i("DownloadNet", "getStartedTaskNum = " + count);
        return count;
    }

    public void refreshDownloadCountChangeListener(DownloadInfo.Type type) {
        if (countChangeListenerList != null) {
            // Each listener is called synchronously on the caller's thread, in the order it was
            // added.
            for (DownloadCountListener downloadCountListener : countChangeListenerList) {
                downloadCountListener.onCountChanged(type);
            }
        }
    }

    /**
     * Exposes the configuration loaded by init; it is null before init.
     */
    public DownloadManager.DownloadDbConfig getDbConfig() {
        return dbConfig;
    }

    /**
     * Exposes the database opened by init; it is null before init.
     */
    public DbManager getDb() {
        return db;
    }

    /**
     * Get-or-create per type. For MG and YK a constructor exception is logged and swallowed,
     * leaving mDownloadService null and nothing cached, so the next switch retries construction.
     * The native constructor is not guarded, so its exceptions propagate.
     */
    private void switchPlayerType(int type) {
        switch (type) {
            case PLAYER_TYPE_NATIVE://use native
                LogUtils.log("VideoSdk", " switchPlayerType start NATIVE_SDK ");
                mDownloadService = mDownServiceSparse.get(PLAYER_TYPE_NATIVE);
                if (mDownloadService == null) {
                    mDownloadService = new DownloadVideoServiceNative(this);
                    mDownServiceSparse.put(PLAYER_TYPE_NATIVE, mDownloadService);
                }
                break;
            case PLAYER_TYPE_MG_SDK://use mango
                LogUtils.log("VideoSdk", " switchPlayerType start MG_SDK ");

                try {
                    mDownloadService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
                    if (mDownloadService == null) {
                        mDownloadService = new DownloadVideoServiceMg(this);
                        mDownServiceSparse.put(PLAYER_TYPE_MG_SDK, mDownloadService);
                    }
                } catch (Exception e) {
                    LogUtils.log("VideoSdk", " switchPlayerType start MG_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }

                break;
            case PLAYER_TYPE_YK_SDK://use youku
                LogUtils.log("VideoSdk", " switchPlayerType start YK_SDK ");

                try {
                    mDownloadService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
                    if (mDownloadService == null) {
                        mDownloadService = new DownVideoServiceYouku(this);
                        mDownServiceSparse.put(PLAYER_TYPE_YK_SDK, mDownloadService);
                    }
                } catch (Exception e) {
                    LogUtils.log("VideoSdk", " switchPlayerType start YK_SDK Exception = " + e.getMessage());
                    e.printStackTrace();
                }

                break;
            // An unknown type keeps the previously selected backend.
            default:

                break;
        }
    }

    @Override
    public void onDestroy() {
        // Only the MG and YK backends get onDestroy; the native backend is not notified, and the
        // cache keeps all entries.
        mDownloadMgService = mDownServiceSparse.get(PLAYER_TYPE_MG_SDK);
        if (mDownloadMgService != null) {
            mDownloadMgService.onDestroy();
        }

        mDownloadYkService = mDownServiceSparse.get(PLAYER_TYPE_YK_SDK);
        if (mDownloadYkService != null) {
            mDownloadYkService.onDestroy();
        }
    }

    @Override
    public DownloadInfo getDownloadInfoByYoukuId(String youkuId) {
        // Selects the YK backend, creating it if needed, as a side effect of the lookup.
        switchPlayerType(PLAYER_TYPE_YK_SDK);
        return ((DownVideoServiceYouku)mDownloadService).getDownloadInfoByYoukuId(youkuId);
    }

    @Override
    public int getYoukuDownloaingTaskNumber() {
        int count = 0;
        try {
            // Counts video records that have a non-null YK id and are STARTED or WAITING. For
            // example, three such records in states STARTED, WAITING and STOPPED give 2; any
            // exception resets the result to 0.
            for (int i = 0; i < videoDownloadInfoList.size(); i++) {
                if (videoDownloadInfoList.get(i).getYoukuId() != null) {
                    if ((videoDownloadInfoList.get(i).getState() == DownloadState.STARTED
                            || videoDownloadInfoList.get(i).getState() == DownloadState.WAITING)) {
                        count++;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.i("Youku",  "getYoukuDownloaingTaskNumber = " + e.getMessage());
            count = 0;
        }

        return count;
    }

    /**
     * The selection changes as a side effect, so later delegating calls that do not switch will
     * use this backend.
     */
    public IDownloadVideoListener getDownloadService(int type) {
        switchPlayerType(type);
        return mDownloadService;
    }

    /**
     * 回归下载类型
     *
     * @param downloadInfo
     */
    private void restoreDownload(DownloadInfo downloadInfo) {
        // Runs only when no type is stored yet. An MG video id takes priority, then a YK id, else
        // native; for example, a record with both ids becomes "mg". The result is persisted, and
        // if the save fails the in-memory value is still kept.
        if (downloadInfo.getDownloadType() == null) {
            if (!TextUtils.isEmpty(downloadInfo.getMgVideoId())) {
                downloadInfo.setDownloadType("mg");
            } else if (!TextUtils.isEmpty(downloadInfo.getYoukuId())) {
                downloadInfo.setDownloadType("youku");
            }else {
                downloadInfo.setDownloadType("native");
            }

            try {
                db.saveOrUpdate(downloadInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 切换下载服务
     *
     * @param downloadInfo 下载信息
     */
    private void switchDownService(DownloadInfo downloadInfo) {
        // Requires a non-null type; restoreDownload guarantees this for its callers. Unrecognised
        // strings fall back to the native backend.
        switch (downloadInfo.getDownloadType()){
            case "native":
                switchPlayerType(PLAYER_TYPE_NATIVE);
                break;
            case "mg":
                switchPlayerType(PLAYER_TYPE_MG_SDK);
                break;
            case "youku":
                switchPlayerType(PLAYER_TYPE_YK_SDK);
                break;
            default:
                switchPlayerType(PLAYER_TYPE_NATIVE);
                break;
        }
    }

    /**
     * Stores DownloadInfo.Type as an INTEGER column through value() and reads it back with
     * Type.valueOf(int). init registers it before the database is opened.
     */
    private class DownloadTypeColumnConverter implements ColumnConverter<DownloadInfo.Type> {

        @Override
        public DownloadInfo.Type getFieldValue(Cursor cursor, int index) {
            return DownloadInfo.Type.valueOf(cursor.getInt(index));
        }

        @Override
        public Object fieldValue2DbValue(DownloadInfo.Type fieldValue) {
            return fieldValue.value();
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return ColumnDbType.INTEGER;
        }
    }
}
