/*
 * Keeps per-kind counters of user interactions in one static map shared by all callers. Every
 * public method only picks a kind string and passes it to count(), so several methods feed the
 * same counter: all click variants, including record() and track(), add to "click". Counts live
 * only in memory and are lost with the process or on resetStatistics().
 */
package com.ralbetec.jalnoren.core.service.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the user's interactions in the current session by kind (clicks, tab switches, swipes,
 * ...). resetStatistics() starts the counting again. The counts stay in memory; events for the
 * analytics service are sent by AnalyticsTracker at the same places.
 */
public class StatisticsHelper {

    private static final String TAG = "StatisticsHelper";
    private static final Map<String, Integer> COUNTS = new HashMap<>();

    /**
     * Synchronized on the class lock together with resetStatistics(), so a reset cannot fall
     * between the read and the write. The first event of a kind stores 1; three onBackClick()
     * calls leave "back" at 3 and log "back = 3".
     */
    private static synchronized void count(String kind) {
        Integer current = COUNTS.get(kind);
        int value = current == null ? 1 : current + 1;
        COUNTS.put(kind, value);
        Log.d(TAG, kind + " = " + value);
    }

    public static synchronized void resetStatistics() {
        COUNTS.clear();
    }

    public static void record() {
        count("click");
    }

    public static void recordClick() {
        count("click");
    }

    public static void onButtonClick() {
        count("click");
    }

    public static void recordButtonClick() {
        count("click");
    }

    public static void onBackClick() {
        count("back");
    }

    public static void onToolbarClick() {
        count("toolbar_click");
    }

    public static void trackToolbarClick() {
        count("toolbar_click");
    }

    public static void trackMoreClick() {
        count("more_click");
    }

    public static void onItemClick() {
        count("item_click");
    }

    public static void recordItemClick() {
        count("item_click");
    }

    public static void trackItemClick(Context context) {
        count("item_click");
    }

    public static void onAlbumClick() {
        count("album_click");
    }

    public static void onAppClick() {
        count("app_click");
    }

    public static void onAgeClick() {
        count("age_click");
    }

    public static void trackAgeSelect() {
        count("age_click");
    }

    public static void onTabSwitch() {
        count("tab_switch");
    }

    public static void recordTabSwitch(Context context) {
        count("tab_switch");
    }

    /**
     * Counts as "page_swipe", the same counter as recordPageSwipe and recordSwipeSwitch.
     */
    public static void onItemSelect() {
        count("page_swipe");
    }

    public static void recordPageSwipe(Context context) {
        count("page_swipe");
    }

    public static void recordSwipeSwitch(Context context) {
        count("page_swipe");
    }

    public static void track() {
        count("click");
    }
}
