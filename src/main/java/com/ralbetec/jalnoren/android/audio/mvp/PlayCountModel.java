/*
 * Has the same shape as the download count upload but targets the play count endpoint: the rows go
 * out as the form field data and the client kind as Type.
 */
package com.ralbetec.jalnoren.android.audio.mvp;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Uploads the audio play counts kept on the device (encoded JSON of AudioPlayCountBean rows).
 */
public class PlayCountModel {

    private final PlayCountApi api;

    public PlayCountModel() {
        // Each model gets one API proxy from the shared RetrofitManager.
        api = RetrofitManager.getInstance().create(PlayCountApi.class);
    }

    /** @param cacheJson the encoded rows; @param type the kind of client sending them */
    public Observable<BaseResponse<String>> upload(String cacheJson, int type) {
        return api.upload(cacheJson, type);
    }

    interface PlayCountApi {
        @FormUrlEncoded
        @POST("http://api-media.example/Audio/UploadPlayCount")
        Observable<BaseResponse<String>> upload(@Field("data") String cacheJson, @Field("Type") int type);
    }
}
