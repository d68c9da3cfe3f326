/*
 * One method that ends a holder's subscriptions.
 */
package com.ralbetec.jalnoren.core.service.apk;

/** Holds registrations (listeners, subscriptions) that must be released. */
public interface Releasable {
    void release();
}
