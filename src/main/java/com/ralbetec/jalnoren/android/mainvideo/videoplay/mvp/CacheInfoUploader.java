/*
 * Wraps one form-encoded POST that sends a prepared string as the single field Data and returns
 * the server's ApiResponse. The caller is responsible for building and encrypting the string.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.mvp;

import com.ralbetec.jalnoren.core.network.ApiResponse;
import com.ralbetec.jalnoren.core.network.NetworkManager;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sends the stored play records (encrypted JSON list) to the media server's play counter.
 */
public class CacheInfoUploader {

    interface PlayCountApi {
        @FormUrlEncoded
        @POST("http://api.example/MediaV3/UploadPlayCount")
        Observable<ApiResponse<String>> upload(@Field("Data") String data);
    }

    /**
     * The Retrofit service is created once per uploader instance through NetworkManager.
     */
    private final PlayCountApi api = NetworkManager.getInstance().create(PlayCountApi.class);

    /**
     * Returns the Observable untouched; with Retrofit's RxJava adapter the request is sent only
     * when it is subscribed to, and the caller picks the threads.
     */
    public Observable<ApiResponse<String>> upload(String jsonData) {
        return api.upload(jsonData);
    }
}
