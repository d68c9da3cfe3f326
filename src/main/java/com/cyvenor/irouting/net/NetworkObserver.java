/*
 * NetworkManager implements it; its init returns false when no Context is available.
 */
package com.cyvenor.irouting.net;

/**
 * Told by NetworkStateReceiver when the connection changed; init() re-reads whatever the observer
 * keeps about the network and returns true when it did so.
 */
public interface NetworkObserver {
    boolean init();
}
