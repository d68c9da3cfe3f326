/*
 * Keeps LitePal rows of AudioCacheBean, keyed by audioId, in step with the audio files they point
 * to. saveCache replaces any earlier row and file for the same id. updateAccessTime stamps the
 * "date" column, and loadAllCaches sorts by that column newest first. Loading also drops rows
 * whose file is gone or whose play length is not positive. The lookup, delete, load and save
 * methods catch their own exceptions and fall back to null, false, an empty list or nothing, while
 * updateAccessTime and deleteTempFiles let exceptions through.
 */
package com.ralbetec.jalnoren.android.listen.audio.cache;

import android.content.ContentValues;

import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AudioCacheManager {


    /**
     * 根据audioId查询
     */
    public static AudioCacheBean findByAudioId(int audioId) {
        AudioCacheBean cacheBean = null;
        try {
            // findLast returns the last matching row when several share an audioId; the id is
            // bound as a string argument.
            cacheBean = DataSupport.where("audioId = ?", audioId + "").findLast(AudioCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheBean;
    }

    /**
     * 根据audioId删除
     */
    public static boolean deleteByAudioId(int audioId) {
        boolean delete = false;
        try {
            // If no row matches or the delete throws, the exception is caught below and false is
            // returned.
            AudioCacheBean audioCacheBean = DataSupport.where("audioId = ?", audioId + "").findLast(AudioCacheBean.class);
            audioCacheBean.delete();
            delete = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    /**
     * 获取所有有效缓存
     */
    public static List<AudioCacheBean> loadAllCaches() {
        List<AudioCacheBean> audioCacheBeanList;
        try {
            audioCacheBeanList = loadValidCaches();
        } catch (Exception e) {
            audioCacheBeanList = new ArrayList<>();
            e.printStackTrace();
        }
        return audioCacheBeanList;
    }

    /**
     * 保存缓存
     */
    public static void saveCache(AudioCacheBean audioCacheBean) {
        try {
            // The old entry's file is deleted before its row, so replacing an entry does not leave
            // its old file on disk.
            AudioCacheBean cacheBean = findByAudioId(audioCacheBean.getAudioId());
            if (cacheBean != null) {
                FileUtils.deleteFile(cacheBean.getAudioCachePath());
                cacheBean.delete();
            }
            audioCacheBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新最后访问时间
     */
    public static void updateAccessTime(AudioCacheBean audioCacheBean) {
        ContentValues values = new ContentValues();
        // Epoch milliseconds; every row with this audioId is updated, and loadValidCaches orders
        // by this column descending, so the bean just accessed comes first.
        values.put("date", System.currentTimeMillis());
        DataSupport.updateAll(AudioCacheBean.class, values, "audioId = ?", audioCacheBean.getAudioId() + "");
    }

    private static List<AudioCacheBean> loadValidCaches() {
        //按最后访问时间降序查询
        List<AudioCacheBean> audioCacheBeanList = DataSupport.order("date desc").find(AudioCacheBean.class);
        if (null != audioCacheBeanList) {
            Iterator<AudioCacheBean> iterator = audioCacheBeanList.iterator();
            while (iterator.hasNext()) {
                AudioCacheBean cacheBean = iterator.next();
                File cacheFile = new File(cacheBean.getAudioCachePath());
                // A row is dropped when its file is missing or its play length parses to 0 or
                // less; e.g. a length of "0" removes both the file and the row. A length that does
                // not parse as a number throws, and loadAllCaches then returns an empty list.
                if (!cacheFile.exists() || Long.valueOf(cacheBean.getAudioPlayLen()) <= 0) {
                    FileUtils.deleteFile(cacheBean.getAudioCachePath());
                    cacheBean.delete();
                    // iterator.remove keeps the iteration valid while shrinking the list that is
                    // returned.
                    iterator.remove();
                }
            }
        } else {
            audioCacheBeanList = new ArrayList<>();
        }
        // Runs on every load, after the row sweep, even when the query returned nothing.
        deleteTempFiles();
        return audioCacheBeanList;
    }

    public static void deleteTempFiles() {
        // Scans the "audio_cache" folder under the SD card root and deletes only files whose names
        // end in ".download"; a null or empty listing is skipped.
        File[] files = FileUtils.listFiles(SDCardUtils.getSDCardPath() + "/audio_cache");
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().endsWith(".download")) {
                    FileUtils.deleteFile(file.getPath());
                }
            }
        }
    }
}
