/* Stand-in for the MG player statistics SDK: events are logged locally, nothing is sent. */
package com.cyvenor.data.aphone.api;

import android.util.Log;

import com.cyvenor.data.aphone.core.constants.EventContants;

import java.util.Map;

public final class PlayerStatisticReporter {

    private static final String TAG = "PlayerStatistic";
    private static final PlayerStatisticReporter INSTANCE = new PlayerStatisticReporter();

    private boolean notNetworkCache;

    private PlayerStatisticReporter() {
    }

    public static PlayerStatisticReporter getInstance() {
        return INSTANCE;
    }

    /** Whether events may be kept for later when there is no network (kept only as a flag). */
    public PlayerStatisticReporter setNotNetworkCache(boolean value) {
        notNetworkCache = value;
        return this;
    }

    public void onEvent(EventContants.EventType type, Map<String, String> params, Map<String, String> extra) {
        Log.d(TAG, type + " " + params);
    }
}
