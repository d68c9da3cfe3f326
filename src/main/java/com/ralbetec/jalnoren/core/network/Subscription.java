/*
 * A one-method cancel handle, implemented by NetworkEvent.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * Something a screen keeps while it listens, and cancels when it is released.
 */
public interface Subscription {

    void cancel();
}
