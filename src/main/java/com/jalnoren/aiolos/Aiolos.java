/*
 * Process-wide singleton holding session dimensions and a list of track records in memory, plus a
 * device id cached after the first lookup. Every public method takes the instance lock, so
 * dimensions, tracks and the id change one call at a time. startTrack copies the current
 * dimensions into each record as text. onExit clears both collections but keeps the device id.
 */
package com.jalnoren.aiolos;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 行为统计: keeps custom dimensions (setCS) and download-track events of this session, and gives a
 * stable device id. Events are kept in the process and written to the log; nothing leaves the device.
 */
public class Aiolos {

    private static final String TAG = "Aiolos";
    private static final String PREFS = "aiolos";
    private static final String KEY_DEVICE_ID = "device_id";

    private static volatile Aiolos instance;

    private final Map<String, String> customValues = new LinkedHashMap<>();
    private final List<String> tracks = new ArrayList<>();
    private String deviceId;

    /**
     * Double-checked locking: the volatile field makes the finished instance visible to threads
     * that skip the lock.
     */
    public static Aiolos getInstance() {
        if (instance == null) {
            synchronized (Aiolos.class) {
                if (instance == null) {
                    instance = new Aiolos();
                }
            }
        }
        return instance;
    }

    /** 设置自定义维度 key=value, sent with the following tracks */
    public synchronized void setCS(String key, String value) {
        // A repeated key replaces the value in place and keeps its first position.
        customValues.put(key, value);
    }

    /**
     * 设备ID: ANDROID_ID when the system gives one, else a random id kept in preferences.
     */
    public synchronized String getDeviceid(Context context) {
        // Cached for the life of the process. The first call needs a non-null context, since a
        // null one fails in getSharedPreferences.
        if (deviceId != null) {
            return deviceId;
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        if (id == null || id.length() == 0) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY_DEVICE_ID, null);
            if (id == null) {
                // 32 hex characters once the dashes are removed; it is stored so the same id comes
                // back after a restart.
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        deviceId = id;
        return deviceId;
    }

    /** 记录一次下载来源: page, position in the page, app key */
    public synchronized void startTrack(String page, String position, String appKey) {
        // Gives e.g. home|3|key|{ch=a}, freezing the dimensions in force at this moment into the
        // text.
        String record = page + "|" + position + "|" + appKey + "|" + customValues;
        tracks.add(record);
        Log.i(TAG, "track " + record);
    }

    /** 退出应用: ends the session, dropping its dimensions and tracks */
    public synchronized void onExit() {
        Log.i(TAG, "exit, " + tracks.size() + " tracks");
        tracks.clear();
        customValues.clear();
    }
}
