/*
 * Wraps a Retrofit service with one GET whose full address is given per call, so any URL can be
 * fetched.
 */
package com.ralbetec.jalnoren.android.modulebase.video.api;

import com.ralbetec.jalnoren.core.network.NetworkManager;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Plain requests to media URLs (for example loading a download URL ahead, to check it answers).
 */
public class VideoRequest {

    interface UrlService {
        @Streaming
        @GET
        Observable<ResponseBody> get(@Url String url);
    }

    private final UrlService service;

    public VideoRequest() {
        // Each VideoRequest makes its own service proxy.
        service = NetworkManager.getInstance().create(UrlService.class);
    }

    /** GETs the URL; the body is streamed, so only what the caller reads is loaded. */
    public Observable<ResponseBody> requestUrl(String url) {
        // Nothing is sent until the Observable is subscribed, and the subscriber must close the
        // ResponseBody to release the connection.
        return service.get(url);
    }
}
