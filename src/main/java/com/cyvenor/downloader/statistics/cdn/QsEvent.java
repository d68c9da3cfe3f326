/*
 * Builds one flat key/value record per event, writes it as a single log line, and keeps the latest
 * record for getLastEvent. Both public methods share send(). They differ only in the act value:
 * "cdn" plus the step for sendDownloadData (e.g. cdn2), and "downloading" for sendDownloadingData.
 * An event is made by createEvent and holds the application context of the context it is given.
 */
package com.cyvenor.downloader.statistics.cdn;

import android.content.Context;

import com.cyvenor.downloader.util.LogLocal;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CDN quality event of the download engine: step 1 (first-layer url), 2 (second-layer url) and 3
 * (file stream) with their result, error code and extra fields. Events are written to the
 * download log; no report server is contacted.
 */
public class QsEvent {

    private final Context mContext;
    /**
     * Null until the first send; each send replaces it with a fresh map.
     */
    private Map<String, String> mLastEvent;

    private QsEvent(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public static QsEvent createEvent(Context context) {
        return new QsEvent(context);
    }

    /**
     * @param step       1, 2 or 3 (cdn layer)
     * @param result     0 success, -1 failure, 1 error while streaming
     * @param error      error code, "" on success
     * @param flag       1 when this was the final try (last domain), else 0
     * @param url        the url concerned
     * @param hc         http status or retry marker
     * @param errorCode  second error code field
     * @param ext        extra key=value&... fields
     * @param size       content length or speed
     * @param definition definition of the video
     * @param isBuffer   true for a buffering (play) event
     */
    public void sendDownloadData(int step, int result, String error, int flag, String url, int hc,
                                 String errorCode, String ext, long size, Integer definition, boolean isBuffer) {
        send("cdn" + step, step, result, error, flag, url, hc, errorCode, ext, size, definition, isBuffer);
    }

    /**
     * Same fields as sendDownloadData, for errors met while the stream is running.
     */
    public void sendDownloadingData(int step, int result, String error, int flag, String url, int hc,
                                    String errorCode, String ext, long size, Integer definition, boolean isBuffer) {
        send("downloading", step, result, error, flag, url, hc, errorCode, ext, size, definition, isBuffer);
    }

    /**
     * Returns the stored map itself, not a copy. A later send leaves an earlier returned map as it
     * was, since it builds a new one.
     */
    public Map<String, String> getLastEvent() {
        return mLastEvent;
    }

    private void send(String act, int step, int result, String error, int flag, String url, int hc,
                      String errorCode, String ext, long size, Integer definition, boolean isBuffer) {
        // LinkedHashMap keeps keys in insertion order, so every line lists act, step, r, e, f, u,
        // hc, ec, ext, s, def and buf in that order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("act", act);
        map.put("step", String.valueOf(step));
        map.put("r", String.valueOf(result));
        // Null texts become empty strings and a null definition becomes an empty def, so no value
        // prints as null. isBuffer becomes 1 or 0.
        map.put("e", error == null ? "" : error);
        map.put("f", String.valueOf(flag));
        map.put("u", url == null ? "" : url);
        map.put("hc", String.valueOf(hc));
        map.put("ec", errorCode == null ? "" : errorCode);
        map.put("ext", ext == null ? "" : ext);
        map.put("s", String.valueOf(size));
        map.put("def", definition == null ? "" : String.valueOf(definition));
        map.put("buf", isBuffer ? "1" : "0");
        mLastEvent = map;
        // The map prints as {act=cdn1, step=1, r=0, ...}, and logStream adds the network status in
        // front.
        LogLocal.logStream("[QsEvent] " + map);
    }
}
