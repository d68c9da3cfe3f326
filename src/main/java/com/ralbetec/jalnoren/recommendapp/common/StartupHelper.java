/*
 * Manages VideoCacheBean rows keyed by sourceID. init removes rows whose file no longer exists,
 * the find methods read rows, and saveCacheRecord replaces the row of one source.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.ralbetec.jalnoren.recommendapp.bean.VideoCacheBean;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.List;

/**
 * The OLD player's automatic video cache records (LitePal VideoCacheBean rows: source id, file,
 * size, date). init, run at start, drops the records whose file is gone.
 */
public class StartupHelper {

    public static void init() {
        for (VideoCacheBean bean : DataSupport.findAll(VideoCacheBean.class)) {
            // A null path counts as a missing file. Deletion is by sourceID, so every row with
            // that id goes, even ones whose file still exists.
            if (bean.getPath() == null || !new File(bean.getPath()).isFile()) {
                DataSupport.deleteAll(VideoCacheBean.class, "sourceID = ?", String.valueOf(bean.getSourceID()));
            }
        }
    }

    /** All cache records, newest first. */
    public static List<VideoCacheBean> findAllVideoCache() {
        return DataSupport.order("date desc").find(VideoCacheBean.class);
    }

    public static VideoCacheBean findVideoCache(String sourceId) {
        // A null sourceId becomes the text "null" and matches only that value. If several rows
        // share the id, the first one found is returned.
        return DataSupport.where("sourceID = ?", String.valueOf(sourceId)).findFirst(VideoCacheBean.class);
    }

    public static VideoCacheBean getCacheRecord(String sourceId) {
        return findVideoCache(sourceId);
    }

    /** Stores bean as the one record of its source id. */
    public static void saveCacheRecord(VideoCacheBean bean) {
        if (bean == null) {
            return;
        }
        // Deleting by id first keeps one row per source. clearSavedState makes save insert the
        // bean as a new row, even when it was read from the table.
        DataSupport.deleteAll(VideoCacheBean.class, "sourceID = ?", String.valueOf(bean.getSourceID()));
        bean.clearSavedState();
        bean.save();
    }
}
