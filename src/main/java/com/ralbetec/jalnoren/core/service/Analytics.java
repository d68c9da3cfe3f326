/*
 * A namespace only: the outer class cannot be instantiated. The nested AnalyticsTracker just
 * extends the analytics package's tracker, and its private constructor leaves creation to code
 * inside Analytics.
 */
package com.ralbetec.jalnoren.core.service;

/**
 * Holder of the analytics tracker under the name some modules write,
 * Analytics.AnalyticsTracker; see
 * {@link com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker}.
 */
public final class Analytics {

    private Analytics() {
    }

    public static class AnalyticsTracker extends com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker {

        private AnalyticsTracker() {
        }
    }
}
