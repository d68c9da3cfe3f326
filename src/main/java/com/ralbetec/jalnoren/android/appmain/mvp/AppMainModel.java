/*
 * Wraps the home page endpoint: the constructor builds a Retrofit implementation of HomeApi once,
 * and fetchHomePage returns an Observable of the raw server beans, leaving mapping, caching and
 * subscription to the caller.
 */
package com.ralbetec.jalnoren.android.appmain.mvp;

import com.ralbetec.jalnoren.android.appmain.bean.AppMainServerBean;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * @Title: AppMainModel
 * @Description: app主页model
 */

public class AppMainModel {
    private HomeApi api;

    public AppMainModel() {
        // RetrofitManager's shared instance creates the HomeApi proxy that each later fetch on
        // this model reuses.
        api = RetrofitManager.getInstance().create(HomeApi.class);
    }

    public Observable<BaseResponse<List<AppMainServerBean>>> fetchHomePage() {
        return api.fetchHomePage();
    }

    interface HomeApi {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST("/App/HomePage")
        Observable<BaseResponse<List<AppMainServerBean>>> fetchHomePage();
    }
}
