/*
 * One volatile field in a single instance. setCacheKey writes the field, then forwards the value
 * to RequestPathRecorder, which skips null, so clearing the key here leaves the recorded path as
 * it was.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * Holds the cache key of the request about to be made (see {@link RequestPathRecorder}).
 */
public class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    private volatile String cacheKey;

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        RequestPathRecorder.getInstance().recordPath(cacheKey);
    }

    public String getCacheKey() {
        return cacheKey;
    }
}
