/*
 * Static forwarders to the tracker singleton; both getters return the same object, so events from
 * either end up in the same log.
 */
package com.ralbetec.jalnoren.core.service.analytics;

/**
 * Entry to the analytics under the names some pages use: {@link #getInstance()} and
 * {@link #getTracker()} both give the one {@link AnalyticsTracker}.
 */
public final class Analytics {

    private Analytics() {
    }

    public static AnalyticsTracker getInstance() {
        return AnalyticsTracker.getInstance();
    }

    public static AnalyticsTracker getTracker() {
        return AnalyticsTracker.getInstance();
    }
}
