/*
 * Keeps the video setting as a single VideoSettingBean row. getSetting reads the first row,
 * saveSetting replaces all rows, and put updates one column in every row. getVideoSetting is the
 * main entry point: it creates the defaults when the table is empty. On its first call in a
 * process it also resets rest_timer to 0, in both the row and the returned bean.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.content.ContentValues;

import com.ralbetec.jalnoren.recommendapp.bean.VideoSettingBean;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * The OLD video player's parental setting (cache, rest timer, watch windows, mobile data), one
 * VideoSettingBean row in the LitePal database. put changes one of its columns.
 */
public class SettingStore {

    public static VideoSettingBean getSetting() {
        List<VideoSettingBean> all = DataSupport.findAll(VideoSettingBean.class);
        // If several rows exist, the first one found is used.
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    /** Whether this process has read the video setting yet (the rest timer restarts per launch). */
    private static boolean readThisLaunch;

    /**
     * The video setting. As the OLD start did: when none is stored the defaults are written (cache
     * and rest on, 30 min rest time, no watch window, no mobile data), otherwise the rest timer
     * starts again from 0 on the first read of a launch.
     */
    public static synchronized VideoSettingBean getVideoSetting() {
        VideoSettingBean setting = getSetting();
        if (setting == null) {
            // The defaults are read back through getSetting, so the bean returned is the stored
            // row.
            saveSetting(new VideoSettingBean(true, true, 1800000, 0, false,
                    "23:00", "06:00", "23:00", "06:00", false));
            setting = getSetting();
        } else if (!readThisLaunch) {
            // Both the row and the in-memory bean are reset, because the bean was read before the
            // update.
            put("rest_timer", 0);
            setting.setRest_timer(0);
        }
        // Also set after writing the defaults, whose timer is already 0, so no later call in this
        // process resets the timer.
        readThisLaunch = true;
        return setting;
    }

    /** Replaces the stored setting with setting. */
    public static void saveSetting(VideoSettingBean setting) {
        // Deleting first keeps the table at one row.
        DataSupport.deleteAll(VideoSettingBean.class);
        if (setting != null) {
            // clearSavedState makes LitePal insert the bean as a new row, even when it was read
            // from the table whose rows were just deleted.
            setting.clearSavedState();
            setting.save();
        }
    }

    /** Sets one column (a VideoSettingBean field such as "rest_time" or "canCache") to value. */
    public static void put(String column, Object value) {
        ContentValues values = new ContentValues();
        // Boolean, Integer and Long keep their type. Any other value is stored as its text, so
        // 1.5f is saved as "1.5", and null is written as a null value.
        if (value instanceof Boolean) {
            values.put(column, (Boolean) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value == null ? null : String.valueOf(value));
        }
        // With no where clause every row is updated. On an empty table nothing changes, so a put
        // before the first getVideoSetting has no effect.
        DataSupport.updateAll(VideoSettingBean.class, values);
    }

    public static void putValue(String column, Object value) {
        put(column, value);
    }
}
