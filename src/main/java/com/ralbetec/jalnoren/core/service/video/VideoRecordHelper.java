/*
 * Stores one Gson-encoded VideoRecordBean per topic id in its own SharedPreferences file.
 * saveRecord overwrites the topic's key, and getRecordByTopicId decodes it back.
 */
package com.ralbetec.jalnoren.core.service.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * The last video watched of each album (topic), kept in SharedPreferences as JSON keyed by the
 * topic id; a newer record of the same topic replaces the older one.
 */
public class VideoRecordHelper {

    private static final String PREFS = "video_record";
    private static final Gson GSON = new Gson();

    public static void saveRecord(VideoRecordBean record) {
        SharedPreferences prefs = prefs();
        if (prefs == null || record == null) {
            return;
        }
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // new value, so a read right after returns it.
        prefs.edit().putString(String.valueOf(record.getTopicId()), GSON.toJson(record)).apply();
    }

    /** The record of the topic, or null. */
    public static VideoRecordBean getRecordByTopicId(int topicId) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return null;
        }
        String json = prefs.getString(String.valueOf(topicId), null);
        if (json == null) {
            return null;
        }
        // Text that Gson cannot parse into a record reads as no record instead of throwing.
        try {
            return GSON.fromJson(json, VideoRecordBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getContext();
        // Without an application context, both methods do nothing and reads return null.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
