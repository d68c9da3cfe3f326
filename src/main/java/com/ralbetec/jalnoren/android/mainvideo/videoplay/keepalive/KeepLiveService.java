/*
 * A started service with no work of its own, whose running state is its only effect.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the video page is in the background (started in its onPause, stopped in onResume
 * and onDestroy), so the process keeps service priority and background listening goes on.
 */
public class KeepLiveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and runs only through start and stop calls.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until it
        // is started again.
        return START_NOT_STICKY;
    }
}
