/*
 * Keeps NewVideoCacheBean rows in the LitePal database in step with video files on storage.
 * saveCache replaces an earlier row for the same videoId after passing that row's path to
 * FileUtils.deleteFile. touchCache stamps the current time into date, and listing sorts by date
 * descending, so recently touched entries come first. Listing also prunes rows whose file is gone,
 * then sweeps empty .download files.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import android.content.ContentValues;

import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.recommendapp.song.modulebase.video.NewVideoCacheBean;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class NewVideoCacheHelper {
    /**
     * Returns the row LitePal finds last for this videoId, or null when none matches or the query
     * throws.
     */
    public static NewVideoCacheBean findCacheByVideoId(int videoId) {
        NewVideoCacheBean bean = null;
        try {
            bean = DataSupport.where("videoId = ?", videoId + "").findLast(NewVideoCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * Same as findCacheByVideoId.
     */
    public static NewVideoCacheBean findByVideoId(int videoId) {
        return findCacheByVideoId(videoId);
    }

    /**
     * Same as getAllCaches: the valid caches, newest first, or null if loading throws.
     */
    public static List<NewVideoCacheBean> getAll() {
        return getAllCaches();
    }

    public static List<NewVideoCacheBean> getAllCaches() {
        List<NewVideoCacheBean> cacheList = null;
        try {
            cacheList = loadValidCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheList;
    }

    public static void saveCache(NewVideoCacheBean cacheBean) {
        try {
            // Only the last matching row is looked up; its path goes to FileUtils.deleteFile and
            // the row is removed before the new bean is saved.
            NewVideoCacheBean old = findCacheByVideoId(cacheBean.getVideoId());
            if (old != null) {
                String cachePath = old.getVideoCachePath();
                FileUtils.deleteFile(cachePath);
                old.delete();
            }
            cacheBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets date to the current epoch milliseconds on every row with this videoId; unlike its
     * neighbours it does not catch exceptions.
     */
    public static void touchCache(NewVideoCacheBean cacheBean) {
        ContentValues values = new ContentValues();
        values.put("date", System.currentTimeMillis());
        DataSupport.updateAll(NewVideoCacheBean.class, values, "videoId = ?", cacheBean.getVideoId() + "");
    }

    private static List<NewVideoCacheBean> loadValidCaches() {
        List<NewVideoCacheBean> cacheList = DataSupport.order("date desc").find(NewVideoCacheBean.class);
        Iterator<NewVideoCacheBean> iterator = cacheList.iterator();
        while (iterator.hasNext()) {
            NewVideoCacheBean bean = iterator.next();
            File cacheFile = new File(bean.getVideoCachePath());
            // A row leaves both the database and the returned list when its file is missing or its
            // recorded length is zero or less; iterator.remove avoids a
            // ConcurrentModificationException while looping.
            if (!cacheFile.exists() || bean.getVideoFileLength() <= 0) {
                FileUtils.deleteFile(bean.getVideoCachePath());
                bean.delete();
                iterator.remove();
            }
        }
        cleanInvalidDownloads();
        return cacheList;
    }

    public static void cleanInvalidDownloads() {
        // The same pass runs over the alternate storage path first, then the main one: only
        // zero-length files ending in .download are deleted, and a null or empty listing skips
        // that folder.
        File[] files = FileUtils.listFiles(SDCardUtils.getAlternateStoragePath() + "/video_cache");
        if (files != null && files.length > 0) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".download")) {
                    if (file.length() == 0) {
                        FileUtils.deleteFile(file.getPath());
                    }
                }
            }
        }
        files = FileUtils.listFiles(SDCardUtils.getStoragePath() + "/video_cache");
        if (files != null && files.length > 0) {
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".download")) {
                    if (file.length() == 0) {
                        FileUtils.deleteFile(file.getPath());
                    }
                }
            }
        }
    }
}
