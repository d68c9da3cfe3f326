/*
 * Stores the server's video config as the only VideoConfigBean row in LitePal and tells the OLD
 * player which play source to use, which is always the app's own server.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.ralbetec.jalnoren.recommendapp.bean.VideoConfigBean;

import org.litepal.crud.DataSupport;

/**
 * The video config the server sent at start (System/Config), one LitePal row, and the play source
 * the OLD player uses.
 */
public class VideoConfigHelper {

    /** Source 1: the third-party url of the list item. */
    public static final int SOURCE_THIRD_PARTY = 1;
    /** Source 2: the app's own server (Media/CdnUrl). */
    public static final int SOURCE_OWN = 2;

    public static void save(VideoConfigBean config) {
        // Every stored row is deleted first, so at most one config row exists; a null config
        // leaves the table empty.
        DataSupport.deleteAll(VideoConfigBean.class);
        if (config != null) {
            config.save();
        }
    }

    /**
     * The play source: always the app's own server, since the config carries no source choice and
     * the third-party url source needs that party's SDK.
     */
    public static int getSourceType() {
        return SOURCE_OWN;
    }
}
