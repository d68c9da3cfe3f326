package com.ralbetec.jalnoren.core.network.cache.model;

/**
 * How a request uses the local response cache (see CacheHelper#load).
 */
public enum CacheMode {
    /** Ask the server first; if that fails, answer with the cached copy if there is one. */
    FIRSTREMOTE,
    /** Answer with the cached copy if there is one; otherwise ask the server. */
    FIRSTCACHE,
    /**
     * Answer with the cached copy at once (if there is one), then ask the server and answer again
     * with its reply. A server failure is reported only when no cached copy was shown.
     */
    SPECIALCACHE
}
