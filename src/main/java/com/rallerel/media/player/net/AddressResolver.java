/*
 * Resolves one host name to a textual IP address on whatever thread runs it, and reports through a
 * three-method callback. Exactly one of resolved or failed comes first, and done always follows.
 * Both are skipped if no callback is set when each is reached.
 */
package com.rallerel.media.player.net;

import java.net.InetAddress;

/**
 * Resolves a host name on its own thread (run it with new Thread(resolver).start()) and tells its
 * callback the first address, or that it failed, and then that it is done.
 */
public class AddressResolver implements Runnable {

    public interface AddressResolverCallback {
        void onAddressResolved(String address);

        void onAddressFailed();

        void onAddressDone();
    }

    private String hostname;
    /**
     * Volatile because it may be set or cleared from another thread while run is working. run
     * copies it to a local before each use, so clearing it between the two reports suppresses only
     * the later one.
     */
    private volatile AddressResolverCallback callback;

    public AddressResolver setHostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public AddressResolver setCallback(AddressResolverCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void run() {
        String address = null;
        try {
            // A null or blank host name skips the lookup and is reported as failed; surrounding
            // spaces are trimmed before lookup.
            if (hostname != null && hostname.trim().length() > 0) {
                address = InetAddress.getByName(hostname.trim()).getHostAddress();
            }
        } catch (Exception e) {
            address = null;
        }
        AddressResolverCallback cb = callback;
        if (cb != null) {
            if (address != null) {
                cb.onAddressResolved(address);
            } else {
                cb.onAddressFailed();
            }
        }
        cb = callback;
        if (cb != null) {
            cb.onAddressDone();
        }
    }
}
