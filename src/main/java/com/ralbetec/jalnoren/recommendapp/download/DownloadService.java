/*
 * Keeps one DownloadManager for the whole process, built lazily from the application context on
 * the first request. The three static getters all return that same object. Starting the service
 * only makes sure the manager exists, and binding is not supported.
 */
package com.ralbetec.jalnoren.recommendapp.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * Holds the OLD download engine. The engine starts this service while downloads run, so that the
 * process is kept while the user leaves the app, and stops it when none is left.
 */
public class DownloadService extends Service {

    private static DownloadManager downloadManager;

    /**
     * Synchronized so that two threads asking at the same moment still create only one manager.
     * Once made, it is kept in the static field for the life of the process.
     */
    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(BaseApplication.getContext());
        }
        return downloadManager;
    }

    public static DownloadManager getInstance() {
        return getDownloadManager();
    }

    public static DownloadManager getManager() {
        return getDownloadManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        getDownloadManager();
        // START_NOT_STICKY: if the system kills the process, it does not restart this service on
        // its own.
        return START_NOT_STICKY;
    }
}
