/*
 * Periodic progress logger for one download, driven by a daemon java.util.Timer. play() takes a
 * baseline size from the provider and schedules beat() every minute, the first one a minute after
 * play. Each beat logs the bytes gained since the previous sample together with the total. All
 * state is guarded by the object's lock, which the timer thread takes too, so play, stop and beats
 * never interleave. stop() and error() end the timer with a final log line; cancel() ends it
 * silently.
 */
package com.cyvenor.downloader.statistics.cdn;

import android.content.Context;

import com.cyvenor.downloader.statistics.provider.IDownloadProvider;
import com.cyvenor.downloader.util.LogLocal;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Heartbeat of a running download: between play() and stop()/error()/cancel() it samples the
 * downloaded size from its provider every interval and writes the progress since the last beat to
 * the download log.
 */
public class BufferHeartbeat {

    private static final long INTERVAL_MS = 60 * 1000;

    private final String mUrl;
    private final boolean mIsBuffer;
    private final int mType;
    private final int mOpen;
    private final Integer mDefinition;
    private final String mSuuid;
    private final IDownloadProvider mProvider;
    private final String mExt;

    private Timer mTimer;
    /**
     * -1 means no sample yet. play() overwrites it, so a beat normally sees a real baseline.
     */
    private long mLastSize = -1;
    private long mStartTime;
    private int mBeats;

    public BufferHeartbeat(Context context, String url, boolean isBuffer, int type, int open, Integer definition,
                           String suuid, IDownloadProvider provider, String ext) {
        mUrl = url;
        mIsBuffer = isBuffer;
        mType = type;
        mOpen = open;
        mDefinition = definition;
        mSuuid = suuid;
        mProvider = provider;
        mExt = ext;
    }

    public synchronized void play() {
        // Calling play() again restarts the schedule and the count instead of adding a second
        // timer.
        cancelTimer();
        mStartTime = System.currentTimeMillis();
        mLastSize = currentSize();
        mBeats = 0;
        // Daemon thread, so a forgotten timer doesn't keep the JVM from exiting. A cancelled Timer
        // can't be reused, hence a new one each time.
        mTimer = new Timer("BufferHeartbeat", true);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                beat();
            }
        }, INTERVAL_MS, INTERVAL_MS);
        log("play", "");
    }

    public synchronized void stop(String ext) {
        cancelTimer();
        log("stop", ext);
    }

    public synchronized void error(String error, String ext) {
        cancelTimer();
        log("error " + error, ext);
    }

    public synchronized void cancel() {
        cancelTimer();
    }

    public synchronized int getBeats() {
        return mBeats;
    }

    private synchronized void beat() {
        long size = currentSize();
        // Example: baseline 1000, sample 6000 a minute later gives delta 5000 and total 6000. If
        // the provider throws, the sample is 0 and the delta is negative.
        long delta = mLastSize < 0 ? size : size - mLastSize;
        mLastSize = size;
        mBeats++;
        log("beat " + mBeats, "bytes=" + delta + "&total=" + size);
    }

    private long currentSize() {
        try {
            return mProvider == null ? 0 : mProvider.getDownloadedSize();
        } catch (Exception e) {
            return 0;
        }
    }

    private void cancelTimer() {
        // Timer.cancel does not stop a beat that is already running; it ends only future ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void log(String what, String ext) {
        LogLocal.logStream("[heartbeat] " + what + " type=" + mType + " open=" + mOpen + " def=" + mDefinition
                + " buffer=" + mIsBuffer + " du=" + (System.currentTimeMillis() - mStartTime)
                + " " + (ext == null ? "" : ext) + (mExt == null ? "" : mExt)
                + (mSuuid == null ? "" : " suuid=" + mSuuid) + " url=" + mUrl);
    }
}
