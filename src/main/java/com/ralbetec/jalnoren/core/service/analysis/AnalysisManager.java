/*
 * Hands callers the single tracker from the analytics package; the class cannot be created, and
 * getInstance only forwards the call.
 */
package com.ralbetec.jalnoren.core.service.analysis;

import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;

/**
 * The analytics tracker under the name AnalysisManager; {@link #getInstance()} gives the one
 * {@link AnalyticsTracker}.
 */
public final class AnalysisManager {

    private AnalysisManager() {
    }

    public static AnalyticsTracker getInstance() {
        return AnalyticsTracker.getInstance();
    }
}
