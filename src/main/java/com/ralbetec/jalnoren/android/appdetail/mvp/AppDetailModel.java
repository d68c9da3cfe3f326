/*
 * Builds the app detail request through a Retrofit service that each model creates from the shared
 * RetrofitManager. getAppDetail picks one of two POST calls to /App/AppDetail based on
 * DiffManager.isBodyRequest(). It returns the Observable without subscribing, so nothing is sent
 * until a caller subscribes.
 */
package com.ralbetec.jalnoren.android.appdetail.mvp;

import com.ralbetec.jalnoren.android.appdetail.bean.AppDetailBean;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.core.service.diff.DiffManager;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class AppDetailModel {

    private AppDetailApi api;

    public AppDetailModel() {
        this.api = RetrofitManager.getInstance().create(AppDetailApi.class);
    }

    public Observable<BaseResponse<AppDetailBean>> getAppDetail(String bundleId) {
        Observable<BaseResponse<AppDetailBean>> request;
        // True sends an AppDetailBody as the request body; false sends the same id as a
        // form-encoded AppID field.
        if (DiffManager.isBodyRequest()) {
            AppDetailBody body = new AppDetailBody(bundleId);
            request = api.requestAppDetail(body);
        } else {
            request = api.requestAppDetailById(bundleId);
        }
        return request;
    }

    public interface AppDetailApi {

        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader"})
        @FormUrlEncoded
        @POST("/App/AppDetail")
        Observable<BaseResponse<AppDetailBean>> requestAppDetailById(@Field("AppID") String appId);

        /**
         * Same path as the form variant; only the encoding and the class named in the
         * dynamic-header value differ.
         */
        @Headers({"dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"})
        @POST("/App/AppDetail")
        Observable<BaseResponse<AppDetailBean>> requestAppDetail(@Body AppDetailBody body);
    }
}
