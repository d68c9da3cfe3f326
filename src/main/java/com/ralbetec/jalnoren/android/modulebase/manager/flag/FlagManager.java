/*
 * Reads one stored boolean through the shared preferences helper, from a single shared instance.
 */
package com.ralbetec.jalnoren.android.modulebase.manager.flag;

import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;

/**
 * The app's pop-up flag: while it is on, server pop-ups (table screens) are not shown after the
 * guides. Off unless stored on.
 */
public class FlagManager {

    /**
     * Package-private, so code in this package can store the value under the same key; a missing
     * key reads as false.
     */
    static final String KEY_FLAG = "flag_manager_enabled";

    private static final FlagManager INSTANCE = new FlagManager();

    public static FlagManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return SharedPrefs.getInstance().getBoolean(KEY_FLAG, false);
    }
}
