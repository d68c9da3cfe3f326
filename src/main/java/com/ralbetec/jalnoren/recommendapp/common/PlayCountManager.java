/*
 * Keeps one play-count row per sourceID and adds each reported count to the stored one.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.ralbetec.jalnoren.recommendapp.bean.VideoPlayCountBean;

import org.litepal.crud.DataSupport;

/**
 * Per-video play counts of the OLD player (LitePal VideoPlayCountBean rows).
 */
public class PlayCountManager {

    /** Adds bean's count (at least 1) to the stored count of its video, or stores it as the first. */
    public static void addPlayCount(VideoPlayCountBean bean) {
        if (bean == null) {
            return;
        }
        // A count of 0 or less still adds 1. Example: a stored 4 and a bean count of 0 give 5.
        int add = Math.max(1, bean.getCount());
        VideoPlayCountBean stored = DataSupport.where("sourceID = ?", String.valueOf(bean.getSourceID()))
                .findFirst(VideoPlayCountBean.class);
        // Deleting and then saving, rather than updating, also removes duplicate rows of the same
        // id. The saved row takes its name from the new bean.
        DataSupport.deleteAll(VideoPlayCountBean.class, "sourceID = ?", String.valueOf(bean.getSourceID()));
        VideoPlayCountBean row = new VideoPlayCountBean(bean.getSourceID(), bean.getName(),
                (stored == null ? 0 : stored.getCount()) + add);
        row.save();
    }
}
