/*
 * The private constructor means no instance of this subclass is ever made, and the inherited
 * getInstance returns the base tracker's singleton.
 */
package com.ralbetec.jalnoren.core.service.analysis;

/**
 * The analytics tracker under the package some modules import; see
 * {@link com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker}.
 */
public class AnalyticsTracker extends com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker {

    private AnalyticsTracker() {
    }
}
