/*
 * Requests the store details of the catalogue's apps from the app server through the Retrofit
 * client held by RetrofitManager, and returns the response as an RxJava Observable.
 */
package com.ralbetec.jalnoren.core.service.apk.appinfo;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.POST;

/** Loads the store information of the catalogue's apps (POST /App/AppList on the app server). */
public class AppInfoLoader {

    interface AppInfoApi {
        @POST("/App/AppList")
        Observable<BaseResponse<List<AppInfoBean>>> loadAppInfo();
    }

    /**
     * The Retrofit service is created once per loader, when the loader is constructed.
     */
    private final AppInfoApi api = RetrofitManager.getInstance().create(AppInfoApi.class);

    /**
     * Nothing is sent until the returned Observable is subscribed; each subscription sends its own
     * request.
     */
    public Observable<BaseResponse<List<AppInfoBean>>> loadAppInfo() {
        return api.loadAppInfo();
    }
}
