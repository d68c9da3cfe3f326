/*
 * Nulls never reach the map: a null key is dropped and a null value is stored as empty. A repeated
 * key replaces the value but keeps its first position.
 */
package com.cyvenor.downloader.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form parameters of a report, kept in the order they were put.
 */
public class RequestParams {

    private final Map<String, String> mParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        mParams.put(key, value == null ? "" : value);
    }

    /**
     * Hands out the live map, so later puts show up in it.
     */
    public Map<String, String> getParamsMap() {
        return mParams;
    }
}
