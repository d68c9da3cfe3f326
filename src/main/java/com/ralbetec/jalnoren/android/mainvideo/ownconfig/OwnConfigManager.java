/*
 * Reads two video switches from SharedPrefs through one eagerly created instance. Each call reads
 * the stored value afresh and gives false when none is stored.
 */
package com.ralbetec.jalnoren.android.mainvideo.ownconfig;

import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;

/**
 * The app's own switches for video: whether the native player loads over the app's own HTTP
 * client (its certificates), and whether a download URL is loaded once ahead before the download
 * starts. Both are off unless stored on.
 */
public class OwnConfigManager {

    /**
     * Changing these key strings makes any previously stored switches read as off.
     */
    static final String KEY_OWN_PLAYER = "own_config_own_player";
    static final String KEY_URL_PRELOAD = "own_config_url_preload";

    private static final OwnConfigManager INSTANCE = new OwnConfigManager();

    public static OwnConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isOwnPlayerEnabled() {
        return SharedPrefs.getInstance().getBoolean(KEY_OWN_PLAYER, false);
    }

    public boolean isUrlPreloadEnabled() {
        return SharedPrefs.getInstance().getBoolean(KEY_URL_PRELOAD, false);
    }
}
