/*
 * Puts audio into DownloadManager's store along two routes. download registers a new network task
 * and reports through DownloadCallback how it started, while downloadFromCache and moveToDownload
 * copy an already cached file into the audio download folder and register it as finished. Both
 * routes build the save path with DownloadPathUtils.getAudioPath from the DownloadDbConfig folder,
 * a task key and a URL. refreshDownloadState reads a task back by its key, so the key used when
 * adding must match the one used when reading.
 */
package com.ralbetec.jalnoren.core.service.audio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadPathUtils;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.listen.albumdetail.AlbumAudioItem;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioPlayItem;
import com.ralbetec.jalnoren.core.service.audio.callback.DownloadCallback;
import com.ralbetec.jalnoren.core.service.audio.download.AudioDownloadItem;
import com.ralbetec.jalnoren.core.service.audio.download.CommonAudioDownloadBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Audio downloads: a new download goes to android.download.DownloadManager; an audio already in
 * the play cache is copied into the download folder and recorded as a finished download.
 */
public class AudioDownloadHelper {

    private static final String TAG = "AudioDownloadHelper";

    /** Starts the audio's download; the callback hears whether it starts over Wi-Fi or mobile data. */
    public static void download(Context context, AudioPlayItem item, DownloadCallback callback, String from) {
        // Returns with no callback at all when the context, the item or its content URL is
        // missing.
        if (context == null || item == null || TextUtils.isEmpty(item.getAudioContentUrl())) {
            return;
        }
        // The long id as a decimal string is the task key used to add the task and to look it up
        // right after.
        String audioId = String.valueOf(item.getAudioLongId());
        String url = item.getAudioContentUrl();
        String title = titleOf(item);
        // An album id of 0 and an empty name are used for items that are not a
        // CommonAudioDownloadBean.
        long albumId = 0L;
        String albumName = "";
        if (item instanceof CommonAudioDownloadBean) {
            albumId = ((CommonAudioDownloadBean) item).getAudioAlbumId();
            albumName = ((CommonAudioDownloadBean) item).getAudioAlbumName();
        }
        String savePath = DownloadPathUtils.getAudioPath(audioDir(context), audioId, url);
        // The returned boolean gates the callbacks. When it is false the callback hears nothing,
        // yet the item still gets whatever download info the manager holds for the key.
        boolean added = DownloadManager.getInstance().addAudioDownloadTask(audioId, title, item.getAudioCoverUrl(), 0, url,
                String.valueOf(item.getAudioDuration()), item.getAudioArtist(), url, "", "", albumId, albumName);
        item.setDownloadInfo(DownloadManager.getInstance().getDownloadInfoByAudioId(audioId));
        if (added && callback != null) {
            // Only an active, connected TYPE_MOBILE network takes the mobile pair of calls. Wi-Fi,
            // other network types and no network all take onStart and onDownloadStart.
            if (isMobileData(context)) {
                callback.onStartWithMobileData();
                callback.onFlowDownload();
            } else {
                callback.onStart();
                callback.onDownloadStart();
            }
        }
    }

    /** The audio is in the play cache: copies it into the download folder as a finished download. */
    public static void downloadFromCache(AudioPlayItem item, AudioCacheBean cache) {
        if (item == null || cache == null) {
            return;
        }
        String audioId = String.valueOf(item.getAudioLongId());
        // The album id falls back to 0 for items that are not a CommonAudioDownloadBean, as in
        // download.
        long albumId = item instanceof CommonAudioDownloadBean ? ((CommonAudioDownloadBean) item).getAudioAlbumId() : 0L;
        // The item's download info is refreshed only when the copy and the registration both
        // succeed; on failure it keeps its old info.
        if (copyIntoDownloads(audioId, titleOf(item), item.getAudioContentUrl(), item.getAudioCoverUrl(), albumId,
                item.getAudioArtist(), String.valueOf(item.getAudioDuration()), cache)) {
            item.setDownloadInfo(DownloadManager.getInstance().getDownloadInfoByAudioId(audioId));
        }
    }

    /** A cached audio of the offline list moves to the downloads; false when that failed. */
    public static boolean moveToDownload(AudioDownloadItem item, AudioCacheBean cache) {
        if (item == null || cache == null) {
            return false;
        }
        // The row's index string becomes the task key and its file path goes in the URL slot, with
        // album 0, an empty author and duration "0".
        return copyIntoDownloads(String.valueOf(item.getIndex()), item.getTitle(), item.getFilePath(), item.getImageUrl(),
                0L, "", "0", cache);
    }

    /** Reads the audio's download task again into the bean (force: even when it has one). */
    public static void refreshDownloadState(CommonAudioDownloadBean bean, boolean force) {
        // Without force, a bean that already has download info is left alone, so only beans
        // lacking info trigger a lookup.
        if (bean == null || (!force && bean.getDownloadInfo() != null)) {
            return;
        }
        // Keyed by getAudioId as a decimal string; a null result also clears the bean's info.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfoByAudioId(String.valueOf(bean.getAudioId()));
        bean.setDownloadInfo(info);
        // Multiplying before dividing keeps a whole percent: progress 512 of length 2048 gives 512
        // * 100 / 2048 = 25, where dividing first would give 0. An unknown or zero length gives 0
        // instead of a division by zero.
        if (info != null && info.getFileLength() > 0) {
            bean.setDownloadProgress((int) (info.getProgress() * 100 / info.getFileLength()));
        } else {
            bean.setDownloadProgress(0);
        }
    }

    private static boolean copyIntoDownloads(String audioId, String title, String url, String imageUrl, long albumId,
                                             String author, String duration, AudioCacheBean cache) {
        // A null cache path, or one that is not an existing regular file, fails before anything is
        // written.
        File source = cache.getAudioCachePath() == null ? null : new File(cache.getAudioCachePath());
        if (source == null || !source.isFile()) {
            return false;
        }
        Context context = BaseApplication.getContext();
        // With no URL, the source file's name goes in its slot so the path builder still gets a
        // name.
        String savePath = DownloadPathUtils.getAudioPath(audioDir(context), audioId, url == null ? source.getName() : url);
        File target = new File(savePath);
        try {
            // The copy runs first, so a failed copy never registers a task. The task is then
            // marked FINISHED with the copied file's length.
            copy(source, target);
            DownloadManager.getInstance().addAudioDownloadFromAction(audioId, title, imageUrl, 0, url, duration, author,
                    albumId, "", savePath, target.length(), DownloadState.FINISHED);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "moving the cached audio failed", e);
            return false;
        }
    }

    private static void copy(File source, File target) throws IOException {
        File parent = target.getParentFile();
        // Missing parent folders are created first. Failing to create them becomes an IOException,
        // so copyIntoDownloads returns false.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        // The nested try/finally closes the output before the input on every path, including write
        // errors.
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                // Copies in 16 KiB chunks. read returns -1 at end of file and may fill only part
                // of the buffer, so only the bytes read are written.
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Takes the first non-empty of: the CommonAudioDownloadBean name, the AlbumAudioItem name, the
     * URL's last path segment, and finally the id. For example, an item with no name and a URL
     * ending in /a/song.mp3 gives song.mp3.
     */
    private static String titleOf(AudioPlayItem item) {
        if (item instanceof CommonAudioDownloadBean && !TextUtils.isEmpty(((CommonAudioDownloadBean) item).getAudioName())) {
            return ((CommonAudioDownloadBean) item).getAudioName();
        }
        if (item instanceof AlbumAudioItem && !TextUtils.isEmpty(((AlbumAudioItem) item).getAudioName())) {
            return ((AlbumAudioItem) item).getAudioName();
        }
        String url = item.getAudioContentUrl();
        String last = url == null ? null : Uri.parse(url).getLastPathSegment();
        return last == null ? String.valueOf(item.getAudioLongId()) : last;
    }

    private static String audioDir(Context context) {
        return DownloadManager.DownloadDbConfig.getInstance(context).getAudioPath();
    }

    private static boolean isMobileData(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
