/*
 * Wraps one Retrofit form POST: upload passes both values as the form fields data and Type and
 * returns the call as an Observable.
 */
package com.ralbetec.jalnoren.android.audio.mvp;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Uploads the audio download counts kept on the device (encoded JSON of AudioDownloadCountBean
 * rows).
 */
public class DownloadCountModel {

    private final DownloadCountApi api;

    public DownloadCountModel() {
        // The endpoint interface is built once per model, through the shared RetrofitManager
        // instance.
        api = RetrofitManager.getInstance().create(DownloadCountApi.class);
    }

    /** @param cacheJson the encoded rows; @param type the kind of client sending them */
    public Observable<BaseResponse<String>> upload(String cacheJson, int type) {
        return api.upload(cacheJson, type);
    }

    interface DownloadCountApi {
        @FormUrlEncoded
        @POST("http://api-media.example/Audio/UploadDownloadCount")
        Observable<BaseResponse<String>> upload(@Field("data") String cacheJson, @Field("Type") int type);
    }
}
