/*
 * Keeps AppInfoBean records in a map keyed by getAppKey. The map is filled lazily from the LitePal
 * table on the first get, or replaced wholesale by putAll, which also rewrites the table. Every
 * public method is synchronized on the single instance, so the map and the loaded flag change
 * together.
 */
package com.ralbetec.jalnoren.core.service.store;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoBean;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store information of the catalogue's apps by package name: kept in memory and in LitePal,
 * so it is there before the next load from the server. putAll replaces what was stored.
 */
public class AppInfoStore {

    private static final String TAG = "AppInfoStore";
    private static final AppInfoStore INSTANCE = new AppInfoStore();
    private final Map<String, AppInfoBean> byPackage = new HashMap<>();
    /**
     * True once the map holds either the saved rows or a server list; after that the table is
     * never read again.
     */
    private boolean loaded;

    public static AppInfoStore getInstance() {
        return INSTANCE;
    }

    public synchronized AppInfoBean get(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        loadSaved();
        return byPackage.get(packageName);
    }

    public synchronized void putAll(List<AppInfoBean> infos) {
        // Set first so a later get does not merge saved rows over the new list. A null list leaves
        // the map empty and the table untouched.
        loaded = true;
        byPackage.clear();
        if (infos == null) {
            return;
        }
        for (AppInfoBean info : infos) {
            // Entries with an empty key are dropped; for a duplicate key the later entry wins.
            if (info != null && !TextUtils.isEmpty(info.getAppKey())) {
                byPackage.put(info.getAppKey(), info);
            }
        }
        try {
            DataSupport.deleteAll(AppInfoBean.class);
            DataSupport.saveAll(byPackage.values());
        } catch (RuntimeException e) {
            Log.e(TAG, "saving app infos failed", e);
        }
    }

    private void loadSaved() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            List<AppInfoBean> saved = DataSupport.findAll(AppInfoBean.class);
            if (saved != null) {
                for (AppInfoBean info : saved) {
                    if (info != null && !TextUtils.isEmpty(info.getAppKey())) {
                        byPackage.put(info.getAppKey(), info);
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "reading app infos failed", e);
        }
    }
}
