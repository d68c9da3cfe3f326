/*
 * Fetches the home-page audio index as an RxJava Observable from a Retrofit service that the
 * constructor builds.
 */
package com.ralbetec.jalnoren.android.listen.main;

import com.ralbetec.jalnoren.core.network.RetrofitManager;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 首页仓库
 *
 */
public class ListenRepository {
    private ListenApi api;

    public ListenRepository() {
        // Each repository creates its own ListenApi proxy through the shared RetrofitManager
        // instance.
        api = RetrofitManager.getInstance().create(ListenApi.class);
    }

    /**
     * 获取首页数据
     *
     * @return ListenServerBean
     */
    public Observable<com.ralbetec.jalnoren.core.network.BaseResponse<ListenServerBean>> fetchListenServer() {
        // Retrofit Observables are cold: nothing is sent until subscription, and each subscription
        // sends a new POST with no body.
        return api.loadAudioIndex();
    }

    interface ListenApi {

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST("http://api-media.example/Audio/Index")
        Observable<com.ralbetec.jalnoren.core.network.BaseResponse<ListenServerBean>> loadAudioIndex();
    }
}
