/*
 * Static helpers that format engine events and pass them to android.util.Log at info level under
 * TAG. logStream prefixes the stored network status. The two task methods take the status as an
 * argument instead and add a task summary from describe().
 */
package com.cyvenor.downloader.util;

import android.util.Log;

import com.cyvenor.downloader.net.entity.DownloadDBInfo;

/**
 * Download engine log. Every line goes to logcat under one tag with the task's video id, its
 * progress and the network status it was written under.
 */
public class LogLocal {

    private static final String TAG = "DownloadSDK_log";

    /** Last network status told by the manager (0 mobile, 1 wifi, 2 none). */
    private static volatile int sNetworkStatus = 2;

    /**
     * Request/response facts of one file request, logged with each stream line.
     */
    public static class HttpLog {
        /**
         * Fields start empty, so an untouched HttpLog prints empty values rather than null.
         */
        public String reqRange = "";
        public String rspRange = "";
        public String contentLength = "";
        public String rspCode = "";

        @Override
        public String toString() {
            return "reqRange=" + reqRange + ", rspRange=" + rspRange
                    + ", contentLength=" + contentLength + ", rspCode=" + rspCode;
        }
    }

    /**
     * The status field is volatile, so a value set here on one thread is seen by logStream on
     * another.
     */
    public static void setNetworkStatus(int status) {
        sNetworkStatus = status;
    }

    public static int getNetworkStatus() {
        return sNetworkStatus;
    }

    public static void logStream(String msg) {
        Log.i(TAG, "[net " + sNetworkStatus + "] " + msg);
    }

    public static void logDownloadLogic(String msg, DownloadDBInfo info, int networkStatus) {
        Log.i(TAG, "[logic][net " + networkStatus + "]" + describe(info) + " " + msg);
    }

    /**
     * The HttpLog part is added in braces only when one is given.
     */
    public static void logDownloadStream(String msg, HttpLog log, DownloadDBInfo info, int networkStatus) {
        Log.i(TAG, "[stream][net " + networkStatus + "]" + describe(info) + " " + msg
                + (log == null ? "" : " {" + log + "}"));
    }

    /**
     * Gives e.g. [abc 512/1024 status 1], or nothing for a null task; null sizes print as null.
     */
    private static String describe(DownloadDBInfo info) {
        if (info == null) {
            return "";
        }
        return "[" + info.getVideoId() + " " + info.getCompleteSize() + "/" + info.getTotalSize()
                + " status " + info.getStatus() + "]";
    }
}
