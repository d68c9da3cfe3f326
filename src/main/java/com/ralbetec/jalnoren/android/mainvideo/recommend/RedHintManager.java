/*
 * Keeps per-hall red-dot flags in a PreferenceHelper store named RedHint, reached through one
 * lazily created process-wide instance. isHintShown first compares the app's current version code
 * with the stored one and wipes every flag on a mismatch. Marks written by markHintShown therefore
 * last only until the version code changes.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.util.PreferenceHelper;
import com.ralbetec.jalnoren.core.util.NetworkUtils2;

/**
 * 红点管理类
 */

public class RedHintManager {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed object to
     * other threads.
     */
    private static volatile RedHintManager instance;
    private PreferenceHelper prefs;

    private RedHintManager() {
        prefs = new PreferenceHelper(CommonApplication.getContext(), "RedHint");
    }

    public static RedHintManager getInstance() {
        if (instance == null) {
            synchronized (RedHintManager.class) {
                if (instance == null) {
                    instance = new RedHintManager();
                }
            }
        }
        return instance;
    }

    /**
     * Flags are keyed by the hall ID as a decimal string, and unmarked halls read false. Example:
     * stored version 0 (fresh store) against current 7 is a mismatch, so clear() removes every key
     * and then writes 7, and hall 12 reads false.
     */
    public boolean isHintShown(int hallID) {
        // 应用版本变化时清空已记录的红点状态
        if (NetworkUtils2.getVersionCode(CommonApplication.getContext()) !=
                prefs.getInt("version", 0)) {
            prefs.clear();
            prefs.putInt("version", NetworkUtils2.getVersionCode(CommonApplication.getContext()));
        }
        return prefs.getBoolean(hallID + "", false);
    }


    /**
     * Skips the version check, so a mark written after an upgrade but before the first isHintShown
     * call is wiped by that call.
     */
    public void markHintShown(int hallID) {
        prefs.putBoolean(hallID + "", true);
    }


}
