/*
 * Keeps one LitePal VideoRecordBean row per topic and album pair: saving replaces that pair's old
 * row, lookups read it back by the pair, and the list comes out ordered by the date column.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.ralbetec.jalnoren.recommendapp.bean.VideoRecordBean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * Play records of the OLD player (LitePal VideoRecordBean rows), one per topic and album: the
 * episode last played there.
 */
public class VideoRecordManager {

    public static VideoRecordBean getRecord(String topicId, String albumId) {
        // findLast returns the newest matching row, or null when the pair has none. String.valueOf
        // turns a null id into the text "null".
        return DataSupport.where("topicId = ? and albumId = ?", String.valueOf(topicId), String.valueOf(albumId))
                .findLast(VideoRecordBean.class);
    }

    /** All records, most recently played first. */
    public static List<VideoRecordBean> getRecordList() {
        return DataSupport.order("date desc").find(VideoRecordBean.class);
    }

    /** Stores record as the one record of its topic and album. */
    public static void saveRecord(VideoRecordBean record) {
        if (record == null) {
            return;
        }
        // The pair's old rows are deleted first, so each pair keeps exactly one record.
        DataSupport.deleteAll(VideoRecordBean.class, "topicId = ? and albumId = ?",
                String.valueOf(record.getTopicId()), String.valueOf(record.getAlbumId()));
        // LitePal then treats the object as unsaved, so save() inserts a new row rather than
        // updating a row that was just deleted.
        record.clearSavedState();
        record.save();
    }
}
