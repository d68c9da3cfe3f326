/*
 * Facade for downloading video, audio and APK files. It is a lazily created singleton that looks
 * up a DownloadService implementation by the route "/download/impl" and forwards interface calls
 * to it, passing results and DbException through. It also holds the preference key names and a
 * nested DownloadDbConfig singleton. That config loads the database name, version, save paths and
 * per-type thread limits from the "video" preference file, and keeps upgrade and migration
 * listeners. DownloadDbConfig.init() only forces the manager to exist, which in turn performs the
 * service lookup.
 */
package com.ralbetec.jalnoren.android.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.mg.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.download.mg.IDownloadVideoListener;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class DownloadManager implements DownloadService {
    /**
     * Name of the private preference file that DownloadDbConfig reads at construction.
     */
    public static final String VIDEO_DB_PREFERENCE = "video";

    /**
     * Keys read by the DownloadDbConfig constructor. Nothing shown here writes them.
     */
    public static final String DB_CONFIG_DB_VERSION = "DB_CONFIG_DB_VERSION";

    public static final String DB_CONFIG_VIDEO_MAX_THREAD = "DB_CONFIG_VIDEO_MAX_THREAD";

    public static final String DB_CONFIG_AUDIO_MAX_THREAD = "DB_CONFIG_AUDIO_MAX_THREAD";

    public static final String DB_CONFIG_APK_MAX_THREAD = "DB_CONFIG_APK_MAX_THREAD";

    public static final String DB_CONFIG_VIDEO_PATH = "DB_CONFIG_VIDEO_PATH";

    public static final String DB_CONFIG_AUDIO_PATH = "DB_CONFIG_AUDIO_PATH";

    public static final String DB_CONFIG_APK_PATH = "DB_CONFIG_APK_PATH";

    public static final String DB_CONFIG_DB_NAME = "DB_CONFIG_DB_NAME";

    //最大下载量
    public static final int MAX_DOWN_NUM = 3;
    /**
     * Set once in the constructor and never replaced. Every forwarding method below relies on it
     * being non-null.
     */
    private DownloadService service;

    private DownloadManager() {
        // The routed object must implement DownloadService, or this cast throws while the
        // singleton is being created.
        service = (DownloadService) ArouterNavigator.getInstance().build("/download/impl").navigation();
    }

    /**
     * Holder idiom: the JVM creates the instance, and runs the route lookup, on the first
     * getInstance call, and its class-init locking makes that thread-safe.
     */
    private static class InstanceHolder {
        private static DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void initYouKu() {
        service.initYouKu();
    }

    @Override
    public void initMango() {
        service.initMango();
    }

    @Override
    public DownloadInfo getDownloadInfoBySourceId(String sourceId) {
        return service.getDownloadInfoBySourceId(sourceId);
    }

    @Override
    public DownloadInfo getDownloadInfoByPackageName(String packageName) {
        return service.getDownloadInfoByPackageName(packageName);
    }

    @Override
    public DownloadInfo getDownloadInfoByAudioId(String audioId) {
        return service.getDownloadInfoByAudioId(audioId);
    }

    /**
     * The two overloads differ only by the trailing type argument, which is passed through as is.
     */
    @Override
    public boolean addVideoDownloadTask(String sourceId, String title, String url, String imageUrl, String savePath, int width, String length) {
        return service.addVideoDownloadTask(sourceId, title, url, imageUrl, savePath, width, length);
    }

    @Override
    public boolean addVideoDownloadTask(String sourceId, String title, String url, String imageUrl, String savePath, int width, String length, int type) {
        return service.addVideoDownloadTask(sourceId, title, url, imageUrl, savePath, width, length, type);
    }

    @Override
    public boolean addApkDownloadTask(String title, String url, String imageUrl, String savePath, String packageName, String materialName) {
        return service.addApkDownloadTask(title, url, imageUrl, savePath, packageName, materialName);
    }

    /**
     * Every argument is forwarded in the same order, so parameter order must match the service's
     * signature.
     */
    @Override
    public boolean addAudioDownloadTask(String audioId, String title, String url, int bitrate, String savePath, String albumId, String imageUrl,
                                        String size, String author, String duration, long length, String albumName) {
        return service.addAudioDownloadTask(audioId, title, url, bitrate, savePath, albumId, imageUrl, size, author, duration, length, albumName);
    }

    @Override
    public void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        service.addDownloadFromTask(downloadInfo);
    }

    @Override
    public void addVideoDownloadFromAction(String sourceId, String title, String url, String imageUrl,
                                           int bitrate, String savePath, String length, long size, DownloadState state) throws DbException {
        service.addVideoDownloadFromAction(sourceId, title, url, imageUrl, bitrate, savePath, length, size, state);
    }

    @Override
    public void addVideoDownloadFromYoukuAction(String sourceId, String title, String url, String imageUrl, String length, int bitrate, String savePath, String path, long size, DownloadState state) throws DbException {
        service.addVideoDownloadFromYoukuAction(sourceId, title, url, imageUrl, length, bitrate, savePath, path, size, state);
    }

    @Override
    public void updateVideoDownloadInfo(DownloadInfo downloadInfo) {
        service.updateVideoDownloadInfo(downloadInfo);
    }

    @Override
    public void addAudioDownloadFromAction(String audioId, String title, String url,
                                           int bitrate, String savePath, String imageUrl, String albumId, long size, String author,
                                           String duration, long length, DownloadState state) throws DbException {
        service.addAudioDownloadFromAction(audioId, title, url, bitrate, savePath, imageUrl, albumId, size, author, duration, length, state);
    }

    /**
     * Receives the database and three lists of download records. The config only stores this
     * listener and hands it back through its getter.
     */
    public interface DbMigrateListener {
        void onMigrate(DbManager db, List<DownloadInfo> downloadInfoListTemp, List<DownloadInfo> videoDownloadInfoList, List<DownloadInfo> audioDownloadInfoList);
    }

    /**
     * Lazily created config singleton holding database and download settings, with chainable
     * setters.
     */
    public static class DownloadDbConfig {
        private static DownloadDbConfig instance;
        private String dbName;
        /**
         * These initial values are overwritten by the constructor with the same defaults when the
         * keys are missing.
         */
        private int version = 0;
        private String videoPath;
        private String audioPath;
        private String apkPath;
        private int videoMaxThread = 1;
        private int audioMaxThread = 1;
        private int apkMaxThread = 2;
        private int spareThreadCount = 2;
        private DbManager.DbUpgradeListener upgradeListener;
        private DbMigrateListener migrateListener;

        private DownloadDbConfig(Context context) {
            if (context == null) {
                // Falls back to the application context when null is passed.
                context = BaseApplication.getContext();
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(VIDEO_DB_PREFERENCE, Context.MODE_PRIVATE);
            // Missing keys give version 0, the database name "video.db", empty paths, and thread
            // limits of 1 for video, 1 for audio and 2 for APK.
            version = sharedPreferences.getInt(DB_CONFIG_DB_VERSION, 0);
            dbName = sharedPreferences.getString(DB_CONFIG_DB_NAME, "video.db");
            videoPath = sharedPreferences.getString(DB_CONFIG_VIDEO_PATH, "");
            audioPath = sharedPreferences.getString(DB_CONFIG_AUDIO_PATH, "");
            apkPath = sharedPreferences.getString(DB_CONFIG_APK_PATH, "");
            videoMaxThread = sharedPreferences.getInt(DB_CONFIG_VIDEO_MAX_THREAD, 1);
            audioMaxThread = sharedPreferences.getInt(DB_CONFIG_AUDIO_MAX_THREAD, 1);
            apkMaxThread = sharedPreferences.getInt(DB_CONFIG_APK_MAX_THREAD, 2);
        }

        /**
         * Double-checked lazy creation. The context argument is used only on the first call, and
         * later calls ignore it.
         */
        public static DownloadDbConfig getInstance(Context context) {
            if (instance == null) {
                synchronized (DownloadDbConfig.class) {
                    if (instance == null) {
                        instance = new DownloadDbConfig(context);
                    }
                }
            }
            return instance;
        }

        /**
         * Setters change only the in-memory value, not the preference file. They return the shared
         * instance, which is this object because getInstance is the only place it is created.
         */
        public DownloadDbConfig setDbName(String dbName) {
            this.dbName = dbName;
            return instance;
        }

        public String getDbName() {
            return dbName;
        }

        public DownloadDbConfig setVersion(int version) {
            this.version = version;
            return instance;
        }

        public int getVersion() {
            return version;
        }

        public DownloadDbConfig setVideoPath(String path) {
            this.videoPath = path;
            return instance;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public DownloadDbConfig setApkPath(String path) {
            this.apkPath = path;
            return instance;
        }

        public String getApkPath() {
            return apkPath;
        }


        public DownloadDbConfig setAudioPath(String path) {
            this.audioPath = path;
            return instance;
        }

        public String getAudioPath() {
            return audioPath;
        }

        /**
         * Parameter order is video, APK, then audio, which differs from the field order:
         * setMaxThreads(2, 3, 1) gives video 2, APK 3 and audio 1.
         */
        public DownloadDbConfig setMaxThreads(int videoThreadCount, int apkThreadCount, int audioThreadCount) {
            this.videoMaxThread = videoThreadCount;
            this.apkMaxThread = apkThreadCount;
            this.audioMaxThread = audioThreadCount;
            return instance;
        }

        /**
         * Only the video and APK limits have getters here. The audio limit is stored but not read
         * in this class.
         */
        public int getVideoMaxThread() {
            return videoMaxThread;
        }

        public int getApkMaxThread() {
            return apkMaxThread;
        }

        public DownloadDbConfig setUpgradeListener(DbManager.DbUpgradeListener listener) {
            this.upgradeListener = listener;
            return instance;
        }

        public DbManager.DbUpgradeListener getUpgradeListener() {
            return upgradeListener;
        }

        public DownloadDbConfig setMigrateListener(DbMigrateListener listener) {
            this.migrateListener = listener;
            return instance;
        }

        public DbMigrateListener getMigrateListener() {
            return migrateListener;
        }

        public void init() {
            // Touching the manager triggers its holder class and therefore the service lookup, so
            // calling this after configuring makes the service available early.
            DownloadManager.getInstance();
        }
    }

    /**
     * Resume calls either take one record or act on all records of one media type, and each one
     * goes straight to the service.
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        service.resumeDownload(downloadInfo);
    }

    @Override
    public void resumeAllVideoDownload() {
        service.resumeAllVideoDownload();
    }

    @Override
    public void resumeAllVideoInterrupt() {
        service.resumeAllVideoInterrupt();
    }

    @Override
    public void resumeAllVideoInterruptSync() {
        service.resumeAllVideoInterruptSync();
    }

    @Override
    public void resumeAllApkDownload() {
        service.resumeAllApkDownload();
    }

    @Override
    public void resumeAllAudioDownload() {
        service.resumeAllAudioDownload();
    }

    @Override
    public void resumeAllAudioInterrupt() {
        service.resumeAllAudioInterrupt();
    }

    /**
     * Remove calls follow the same split: one record, one media type, or every download.
     */
    @Override
    public void removeDownload(DownloadInfo downloadInfo) {
        service.removeDownload(downloadInfo);
    }

    @Override
    public void removeAllVideoDownload() {
        service.removeAllVideoDownload();
    }

    @Override
    public void removeAllApkDownload() {
        service.removeAllApkDownload();
    }

    @Override
    public void removeAllAudioDownload() {
        service.removeAllAudioDownload();
    }

    @Override
    public void removeAllDownload() {
        service.removeAllDownload();
    }

    /**
     * Two overloads: one filtered by DownloadInfo.Type and one returning every record.
     */
    @Override
    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type type) {
        return service.getDownloadInfoList(type);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList() {
        return service.getDownloadInfoList();
    }

    /**
     * Video and audio tasks are addressed by source or audio id, and APK tasks by package name.
     */
    @Override
    public void parseVideoDownloadTask(String sourceId) {
        service.parseVideoDownloadTask(sourceId);
    }

    @Override
    public void parseVideoTaskInterrupt(String sourceId) {
        service.parseVideoTaskInterrupt(sourceId);
    }

    @Override
    public void parseApkDownloadTask(String packageName) {
        service.parseApkDownloadTask(packageName);
    }

    @Override
    public void parseAudioDownloadTask(String audioId) {
        service.parseAudioDownloadTask(audioId);
    }

    @Override
    public void parseAudioTaskInterrupt(String audioId) {
        service.parseAudioTaskInterrupt(audioId);
    }

    /**
     * Stopping a single record may throw DbException from the service.
     */
    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        service.stopDownload(downloadInfo);
    }

    @Override
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException {
        service.stopDownloadInterrupt(downloadInfo);
    }

    @Override
    public void stopAllVideoDownload() {
        service.stopAllVideoDownload();
    }

    @Override
    public void stopAllVideoInterrupt() {
        // Only this stop variant logs, under the tag "DownloadNet", before forwarding.
        Log.i("DownloadNet", "DownloadManager stopAllVideoInterrupt");
        service.stopAllVideoInterrupt();
    }

    @Override
    public void stopAllApkDownload() {
        service.stopAllApkDownload();
    }

    @Override
    public void stopAllAudioDownload() {
        service.stopAllAudioDownload();
    }

    @Override
    public void errorDownload(DownloadInfo downloadInfo) {
        service.errorDownload(downloadInfo);
    }

    @Override
    public void stopAllAudioInterrupt() {
        service.stopAllAudioInterrupt();
    }

    @Override
    public void stopAllDownload() {
        service.stopAllDownload();
    }

    @Override
    public void stopAllInterrupt() {
        service.stopAllInterrupt();
    }

    @Override
    public void saveVideoDownloadInfoList() throws DbException {
        service.saveVideoDownloadInfoList();
    }

    @Override
    public void saveApkDownloadInfoList() throws DbException {
        service.saveApkDownloadInfoList();
    }

    @Override
    public void saveAudioDownloadInfoList() throws DbException {
        service.saveAudioDownloadInfoList();
    }

    @Override
    public void saveAllDownloadInfoList() throws DbException {
        service.saveAllDownloadInfoList();
    }

    /**
     * Counts and status queries are answered by the service without any caching here.
     */
    @Override
    public int getApkDownloadInfoListCount() {
        return service.getApkDownloadInfoListCount();
    }

    @Override
    public int getApkDownloadingCount() {
        return service.getApkDownloadingCount();
    }

    @Override
    public void resumeApkFailedDownload() {
        service.resumeApkFailedDownload();
    }

    @Override
    public boolean isApkDownloading(String packageName) {
        return service.isApkDownloading(packageName);
    }

    @Override
    public boolean isApkDownloadComplete(String packageName) {
        return service.isApkDownloadComplete(packageName);
    }

    /**
     * Listeners are registered on the service itself, so they stay registered for as long as the
     * service keeps them.
     */
    @Override
    public void addDownloadCountChangeListener(DownloadService.DownloadCountListener downloadCountChangeListener) {
        service.addDownloadCountChangeListener(downloadCountChangeListener);
    }

    @Override
    public void removeDownloadCountChangeListener(DownloadService.DownloadCountListener downloadCountChangeListener) {
        service.removeDownloadCountChangeListener(downloadCountChangeListener);
    }

    @Override
    public DownloadInfo getDownloadInfoByYoukuId(String youkuId) {
        return service.getDownloadInfoByYoukuId(youkuId);
    }

    @Override
    public int getYoukuDownloaingTaskNumber() {
        return service.getYoukuDownloaingTaskNumber();
    }

    public IDownloadVideoListener getDownloadService(int index) {
        // Requires the routed service to be a DownloadServicePresenter; any other implementation
        // makes this cast throw ClassCastException.
        return ((DownloadServicePresenter) service).getDownloadService(index);
    }

    @Override
    public int getVideoStartedTaskNum() {
        return service.getVideoStartedTaskNum();
    }

    @Override
    public void onDestroy() {
        // Only the service is told to shut down. The manager singleton and its service reference
        // remain afterwards.
        service.onDestroy();
    }
}
