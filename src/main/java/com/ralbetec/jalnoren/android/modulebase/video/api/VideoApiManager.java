/*
 * Caches VideoApi proxies in a map keyed by type and creates each one through the network manager
 * on first request. forType is the same lookup.
 */
package com.ralbetec.jalnoren.android.modulebase.video.api;

import com.ralbetec.jalnoren.core.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the {@link VideoApi} proxy, one per media type ("1" video, "2" audio), made once.
 */
public class VideoApiManager {

    private static final VideoApiManager INSTANCE = new VideoApiManager();

    private final Map<String, VideoApi> apis = new HashMap<>();

    public static VideoApiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so two threads asking for a new type at once get a single proxy. The type only
     * keys the map: every entry is made from the same interface.
     */
    public synchronized VideoApi getApi(String type) {
        VideoApi api = apis.get(type);
        if (api == null) {
            api = NetworkManager.getInstance().create(VideoApi.class);
            apis.put(type, api);
        }
        return api;
    }

    /** The same as {@link #getApi(String)}. */
    public VideoApi forType(String type) {
        return getApi(type);
    }
}
