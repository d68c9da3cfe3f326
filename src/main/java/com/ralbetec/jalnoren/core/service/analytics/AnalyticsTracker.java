/*
 * Logs analytics events and page changes at debug level through android.util.Log, using one shared
 * instance built in advance. Every alias event method forwards to the four-argument recordEvent,
 * so the log format set there holds for all of them. The duration overload builds its own line
 * instead.
 */
package com.ralbetec.jalnoren.core.service.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records the app's analytics events: an event id with a key and a value (and optionally a
 * duration), and the pages shown. The events are written to the log under the tag
 * {@value #TAG}; no analytics service is reached from this build.
 * The modules call it under several method names (onEvent, recordEvent, sendEvent, submitEvent,
 * track, trackEvent); they all record the same kind of event.
 */
public class AnalyticsTracker {

    public static final String TAG = "Analytics";

    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    /**
     * Protected so that the subclass in the analysis package can extend it.
     */
    protected AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /** Records event eventId with key = value. */
    public void recordEvent(Context context, String eventId, String key, String value) {
        // A null value logs as empty, while a null eventId or key prints as "null" through string
        // concatenation. For example, ("share", "type", null) logs "event share type=".
        Log.d(TAG, "event " + eventId + " " + key + "=" + (value == null ? "" : value));
    }

    /** Records event eventId with key and no value. */
    public void recordEvent(Context context, String eventId, String key) {
        // Passes an empty value, so the logged line ends with "key=".
        recordEvent(context, eventId, key, "");
    }

    /** Records event eventId with key = value that lasted duration (seconds). */
    public void recordEvent(Context context, String eventId, String key, String value, int duration) {
        // Formats its own line rather than calling the four-argument version, so a change to the
        // event format must be repeated here.
        Log.d(TAG, "event " + eventId + " " + key + "=" + (value == null ? "" : value) + " duration=" + duration);
    }

    public void onEvent(Context context, String eventId, String key, String value) {
        recordEvent(context, eventId, key, value);
    }

    public void sendEvent(Context context, String eventId, String key, String value) {
        recordEvent(context, eventId, key, value);
    }

    public void submitEvent(Context context, String eventId, String key, String value) {
        recordEvent(context, eventId, key, value);
    }

    public void track(Context context, String eventId, String key, String value) {
        recordEvent(context, eventId, key, value);
    }

    public void trackEvent(Context context, String eventId, String key, String value) {
        recordEvent(context, eventId, key, value);
    }

    /** A page came to the front. */
    public void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    /** A page left the front. */
    public void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}
