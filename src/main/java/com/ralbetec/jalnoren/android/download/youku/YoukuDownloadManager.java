/*
 * Wraps the Youku SDK downloader singleton so the app can add, pause, resume and delete downloads
 * by Youku video id, and add cache downloads. The constructor sets the save folder and the SDK
 * listener once, and records whether the player UI held a download delegate at that moment; add
 * and pause act only when it did. Callbacks are kept per video id so that later failures reach the
 * caller. destroy clears them and detaches the SDK listener. addYoukuCache points the shared save
 * path at the cache folder, and it stays there until resetDownloadPath moves it back.
 */
package com.ralbetec.jalnoren.android.download.youku;

import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.mg.MgDownloadCallback;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.youku.cloud.player.VideoDefinition;
import com.youku.cloud.utils.PlayerUiUtile;
import com.youku.download.DownInfo;
import com.youku.download.DownLoaderListener;

import java.util.concurrent.ConcurrentHashMap;

import org.xutils.ex.DbException;

/**
 * 第三方SDK下载管理
 */
public class YoukuDownloadManager {
    private static final String TAG = YoukuDownloadManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built manager.
     */
    private static volatile YoukuDownloadManager instance = null;
    private ConcurrentHashMap<String, MgDownloadCallback> listeners = new ConcurrentHashMap();
    private ConcurrentHashMap<String, YoukuTask> tasks = new ConcurrentHashMap();
    /**
     * Read only once, in the constructor, so a delegate registered later is not seen by this
     * instance.
     */
    private boolean hasDelegate;

    private YoukuDownloadManager() {
        if (PlayerUiUtile.getInstance().getDownLoadDelegate() != null) {
            hasDelegate = true;
        }
        YoukuDownloader.getInstance().setSavePath(SDCardUtils.getRootPath() + "/video_download/");
        YoukuDownloader.getInstance().setDownLoaderListener(new YoukuDownloadListener());
    }

    public static YoukuDownloadManager getInstance() {
        if (instance == null) {
            synchronized (YoukuDownloadManager.class) {
                if (instance == null) {
                    instance = new YoukuDownloadManager();
                }
            }
        }
        return instance;
    }

    public void addDownload(DownloadInfo info, MgDownloadCallback callback) throws DbException {
        // Runs only when a delegate existed at construction. If the SDK refuses the add, its
        // record for that id is deleted, but the callback is still stored.
        if (!isNotDelegated()) {
            boolean isDownload = YoukuDownloader.getInstance().addDownload(info.getYoukuId(), "", toVideoDefinition(info.getVideoDefinition()));
            Log.i(TAG, "isDownload = " + isDownload);
            if (!isDownload) {
                Log.i(TAG, " deleteDownLoad ");
                YoukuDownloader.getInstance().deleteDownload(info.getYoukuId());
            }
            listeners.put(info.getYoukuId(), callback);
        }
    }

    public void pauseTask(DownloadInfo info, MgDownloadCallback callback) {
        if (!isNotDelegated()) {
            try {
                // A callback already stored for the id is kept over the one passed in. A failed
                // stop reports onError with false to the stored callback, and any exception here
                // is only logged.
                if (listeners.get(info.getYoukuId()) == null && callback != null) {
                    listeners.put(info.getYoukuId(), callback);
                }

                boolean r = YoukuDownloader.getInstance().stopDownload(info.getYoukuId());
                Log.i(TAG, "pauseTask = " + r);
                if (!r) {
                    listeners.get(info.getYoukuId()).onError(new Throwable("parse task fail"), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "Exception pauseTask = " + e.getMessage());
            }

        }
    }

    public void resumeTask(DownloadInfo info, MgDownloadCallback callback) {
        try {
            if (listeners.get(info.getYoukuId()) == null) {
                listeners.put(info.getYoukuId(), callback);
            }

            boolean r = YoukuDownloader.getInstance().startDownload(info.getYoukuId());
            Log.i(TAG, "resumeTask = " + r);
            // On a failed start the callback is told and the SDK entry is removed, so the video
            // has to be added again rather than resumed.
            if (!r) {
                listeners.get(info.getYoukuId()).onError(new Throwable("resume task fail"), false);
                YoukuDownloader.getInstance().deleteDownload(info.getYoukuId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Exception resumeTask = " + e.getMessage());
        }
    }

    public void deleteTask(DownloadInfo info, MgDownloadCallback callback) {
        try {
            YoukuDownloader.getInstance().deleteDownload(info.getYoukuId());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Exception deleteTask = " + e.getMessage());
        }

    }


    private boolean isNotDelegated() {
        return !hasDelegate;
    }

    private VideoDefinition toVideoDefinition(String definitionName) {
        VideoDefinition videoDefinition;
        // Maps height strings to SDK levels: "270" is standard, "360" is HD, and "540" or any
        // other value is HD2. A null name throws NullPointerException, as any switch on a String
        // does.
        switch (definitionName) {
            case "270":
                videoDefinition = VideoDefinition.VIDEO_STANDARD;
                break;
            case "360":
                videoDefinition = VideoDefinition.VIDEO_HD;
                break;
            case "540":
                videoDefinition = VideoDefinition.VIDEO_HD2;
                break;
            default:
                videoDefinition = VideoDefinition.VIDEO_HD2;
                break;
        }

        return videoDefinition;
    }

    private class YoukuDownloadListener extends DownLoaderListener {
        public YoukuDownloadListener() {
            super();
        }
    }

    public boolean addYoukuCache(String sourceId, String definition) {
        // Changes the shared save path, so every download added after this goes to video_cache
        // until resetDownloadPath runs.
        YoukuDownloader.getInstance().setSavePath(SDCardUtils.getRootPath() + "/video_cache/");
        DownInfo info = YoukuDownloader.getInstance().getDownInfo(sourceId);
        // An unfinished SDK entry that the app's own download list does not know is dropped, so
        // the cache add starts fresh. An entry that the list tracks is left in place.
        if (info != null && !info.isDone() && DownloadManager.getInstance().getDownloadInfoByYoukuId(sourceId) == null) {
            Log.i(TAG, " YoukuCache deleteDownLoad ");
            YoukuDownloader.getInstance().deleteDownload(sourceId);
        }
        boolean isAdd = YoukuDownloader.getInstance().addDownload(sourceId, "", toVideoDefinition(definition));
        // On success the SDK record is read back, and a task holding only the video id is stored
        // under that id.
        if (isAdd) {
            info = YoukuDownloader.getInstance().getDownInfo(sourceId);
            DownloadInfo download = new DownloadInfo();
            download.setYoukuId(info.getVid());

            tasks.put(info.getVid(), new YoukuTask(download));
        }

        Log.i(TAG, "YoukuCache isAdd = " + isAdd);
        return isAdd;
    }

    public void resetDownloadPath() {
        String path = SDCardUtils.getRootPath() + "/video_download/";
        if (!path.equals(YoukuDownloader.getInstance().getSavePath())) {
            Log.i(TAG, "reset DownloadPathAndListen");
            YoukuDownloader.getInstance().setSavePath(SDCardUtils.getRootPath() + "/video_download/");
        }
    }

    public void deleteYoukuTask(String sourceId) {
        YoukuDownloader.getInstance().deleteDownload(sourceId);
    }

    public void destroy() {
        Log.i(TAG, "onDestory");
        // The singleton itself survives, so later calls still work but without the listener that
        // the constructor set.
        listeners.clear();
        YoukuDownloader.getInstance().setDownLoaderListener(null);
    }
}
