/*
 * Builds a Retrofit instance and its OkHttp client together, so every service proxy from create
 * shares the same connection pool, timeouts and interceptors. getInstance lazily builds the shared
 * manager for DEFAULT_BASE_URL. newClientBuilder lets other code reuse the same setup for a client
 * of its own.
 */
package com.ralbetec.jalnoren.core.network;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.network.interceptor.DynamicHeaderInterceptor;
import com.ralbetec.jalnoren.core.network.interceptor.LocalServerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit over one OkHttp client: Gson replies, RxJava 2 calls. Relative paths go
 * to the app-store host; the API interfaces name full URLs for the other hosts. Requests first
 * pass {@link DynamicHeaderInterceptor} (the "dynamic-header" marker), then
 * {@link LocalServerInterceptor} (the local server setting).
 */
public class RetrofitManager {

    /**
     * Relative paths in service interfaces resolve against this, and Retrofit rejects a base URL
     * that does not end in "/".
     */
    public static final String DEFAULT_BASE_URL = "http://api-app.example/";
    private static final int TIMEOUT_SECONDS = 15;

    private static volatile RetrofitManager instance;

    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    /**
     * Each instance gets a new client, so a manager built for another base URL shares no
     * connections or interceptor instances with the shared one.
     */
    public RetrofitManager(String baseUrl) {
        okHttpClient = newClientBuilder().build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls build only one
     * manager.
     */
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager(DEFAULT_BASE_URL);
                }
            }
        }
        return instance;
    }

    /**
     * A client builder with the app's interceptors, for callers that need their own client (for
     * example with other TLS settings).
     */
    public static OkHttpClient.Builder newClientBuilder() {
        // Interceptors run in the order added. DynamicHeaderInterceptor comes first, so the marker
        // is stripped and its headers set before LocalServerInterceptor may move the request to
        // another host. The 15 s limits apply to connect, read and write separately.
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new DynamicHeaderInterceptor())
                .addInterceptor(new LocalServerInterceptor());
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
