/*
 * Lets callers pass numbers or flags directly: null becomes empty text and other values their
 * String.valueOf form, e.g. 3 gives "3".
 */
package com.cyvenor.downloader.net;

import com.cyvenor.task.http.HttpParams;

/**
 * Query parameters of an engine request; values of any type are sent as their text.
 */
public class ImgoHttpParams extends HttpParams {

    public void put(String key, Object value) {
        put(key, value == null ? "" : String.valueOf(value));
    }
}
