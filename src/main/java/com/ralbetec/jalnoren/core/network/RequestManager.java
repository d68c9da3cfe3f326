/*
 * A single instance whose three methods are identical: each forwards the path to
 * RequestPathRecorder, which keeps only the latest non-null path. Calling more than one of them
 * just records the same path again.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * Marks a request path as asked for (see {@link RequestPathRecorder}); the three names are the
 * ones the presenters call.
 */
public class RequestManager {

    private static final RequestManager INSTANCE = new RequestManager();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    public void register(String path) {
        RequestPathRecorder.getInstance().recordPath(path);
    }

    public void markRequest(String path) {
        RequestPathRecorder.getInstance().recordPath(path);
    }

    public void addRequest(String path) {
        RequestPathRecorder.getInstance().recordPath(path);
    }
}
