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
        return all == null || all.isEmpty() ? null : all.get(0);
    }

    public static VideoSettingBean getVideoSetting() {
        return getSetting();
    }

    /** Replaces the stored setting with setting. */
    public static void saveSetting(VideoSettingBean setting) {
        DataSupport.deleteAll(VideoSettingBean.class);
        if (setting != null) {
            setting.save();
        }
    }

    /** Sets one column (a VideoSettingBean field such as "rest_time" or "canCache") to value. */
    public static void put(String column, Object value) {
        ContentValues values = new ContentValues();
        if (value instanceof Boolean) {
            values.put(column, (Boolean) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value == null ? null : String.valueOf(value));
        }
        DataSupport.updateAll(VideoSettingBean.class, values);
    }

    public static void putValue(String column, Object value) {
        put(column, value);
    }
}
