/*
 * A facade with no state of its own. create and createService both return a proxy from the shared
 * RetrofitManager, so every service shares one OkHttp client and its interceptors. getOkHttpClient
 * exposes that client, and recordRequest forwards to RequestPathRecorder.
 */
package com.ralbetec.jalnoren.core.network;

import okhttp3.OkHttpClient;

/**
 * Entry to the shared network client under the name some repositories and the player use: API
 * proxies and the OkHttp client come from {@link RetrofitManager}, request paths are recorded by
 * {@link RequestPathRecorder}.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return RetrofitManager.getInstance().create(service);
    }

    public <T> T createService(Class<T> service) {
        return RetrofitManager.getInstance().create(service);
    }

    public OkHttpClient getOkHttpClient() {
        return RetrofitManager.getInstance().getOkHttpClient();
    }

    public void recordRequest(String path) {
        RequestPathRecorder.getInstance().recordPath(path);
    }
}
