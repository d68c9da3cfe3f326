/*
 * Keeps one volatile string in a single instance, so a path written on one thread is seen by
 * readers on any other. Null paths are ignored, so getLastPath never goes back to null once a path
 * has been recorded.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * Records the request path (the key its reply is cached under) the app asked for last.
 * {@link RequestManager}, {@link HttpClient} and {@link NetworkManager} record through it.
 */
public class RequestPathRecorder {

    private static final RequestPathRecorder INSTANCE = new RequestPathRecorder();

    private volatile String lastPath;

    public static RequestPathRecorder getInstance() {
        return INSTANCE;
    }

    public void recordPath(String path) {
        if (path != null) {
            lastPath = path;
        }
    }

    /** The path recorded last, or null. */
    public String getLastPath() {
        return lastPath;
    }
}
