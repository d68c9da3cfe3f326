/*
 * Holds the data of one download. DownloadManager in the same package fills it in, and the list is
 * stored as JSON. Several getters return the same field under the names the app and video screens
 * use, for example getApp_key, getPackageName and getSourceID all return key. DownloadTask is a
 * DownloadInfo, so the manager's tasks can be handed out as DownloadInfo.
 */
package com.ralbetec.jalnoren.recommendapp.download;

import com.lidroid.xutils.http.HttpHandler;

import java.io.Serializable;

/**
 * One download of the OLD download engine: an app's apk (key = its package name / app key) or a
 * video (key = its source id), where it comes from and goes to, and how far it got.
 * The MID screens call it DownloadInfo, the OLD ones DownloadTask.
 */
public class DownloadInfo implements Serializable {

    public static final int TYPE_APP = 0;
    public static final int TYPE_VIDEO = 1;

    /**
     * The fields are package-private so DownloadManager writes them directly; they are also what
     * gets serialized when the task list is saved.
     */
    String key;
    String title;
    String iconPath;
    String downloadUrl;
    String fileSavePath;
    long fileLength;
    long progress;
    /**
     * A new record starts queued. The manager sets the state on every start, stop and finish.
     */
    HttpHandler.State state = HttpHandler.State.WAITING;
    int type = TYPE_APP;
    String style = "";
    int position;
    long createTime;
    /** Paused by the engine because the network turned to mobile data (resumed on Wi-Fi). */
    boolean pausedForMobile;

    /**
     * A package-private no-argument constructor, used when records are built or read back without
     * data.
     */
    DownloadInfo() {
    }

    /** A record naming only a package (e.g. for an installed or removed app). */
    public DownloadInfo(String packageName) {
        this.key = packageName;
    }

    /**
     * getApp_key, getPackageName and getSourceID are the same key; the name used depends only on
     * the caller.
     */
    public String getApp_key() {
        return key;
    }

    public String getPackageName() {
        return key;
    }

    public String getSourceID() {
        return key;
    }

    public String getApp_name() {
        return title;
    }

    public String getVideoName() {
        return title;
    }

    public String getApp_logo() {
        return iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getApp_download() {
        return downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    /** Total bytes (0 while unknown). */
    public long getFileLength() {
        return fileLength;
    }

    /** Bytes downloaded. */
    public long getProgress() {
        return progress;
    }

    public HttpHandler.State getState() {
        return state;
    }
}
