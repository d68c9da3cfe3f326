package com.ralbetec.jalnoren.core.service.common;

import android.util.Log;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * State shared by the modules for the whole run of the app. Today: the cue-tone flags
 * ({@link CueToneBean}, one stored row saying which prompts were already played).
 * {@link #initialize()} runs when the app starts (the splash): a new start plays the
 * start-up and error prompts again, while the watch-time and rest flags stay until their settings
 * change.
 */
public final class CommonManager {

    private static final String TAG = "CommonManager";

    private static CueToneBean cueToneBean;

    private CommonManager() {
    }

    public static synchronized void initialize() {
        CueToneBean bean = getCueToneBean();
        bean.setPlayedSplash(false);
        bean.setPlayedNoNet(false);
        bean.setPlayedError(false);
        try {
            bean.save();
        } catch (RuntimeException e) {
            Log.w(TAG, "cue tones not saved", e);
        }
    }

    /** The stored cue-tone row (created on first use). */
    public static synchronized CueToneBean getCueToneBean() {
        if (cueToneBean == null) {
            try {
                List<CueToneBean> rows = DataSupport.findAll(CueToneBean.class);
                if (rows != null && !rows.isEmpty()) {
                    cueToneBean = rows.get(0);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "cue tones not read", e);
            }
            if (cueToneBean == null) {
                cueToneBean = new CueToneBean();
            }
        }
        return cueToneBean;
    }
}
