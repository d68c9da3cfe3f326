/*
 * Sends one form request for an app's detail and routes the reply to the view. A success hands the
 * view response.data, which may be null. A non-success response is wrapped into a NetworkError
 * built from the server's code and message. A transport or parsing failure is turned into one
 * through ApiException.handle.
 */
package com.ralbetec.jalnoren.recommendapp.newui.mvp;

import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppDetailBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Loads one app's detail (App/AppDetail by package, with the first page of its comments).
 */
public class AppDetailPresenter extends AppDetailContract.Presenter {

    interface Service {
        @FormUrlEncoded
        @POST("/App/AppDetail")
        Observable<BaseResponse<AppDetailBean>> loadAppDetail(@Field("AppKey") String appKey,
                                                             @Field("Channel") String channel,
                                                             @Field("Uid") int uid,
                                                             @Field("Version") int version);
    }

    @Override
    public void loadAppDetail(String appKey, String channel, int uid, int version) {
        // A null app key or channel is sent as an empty string, so the form always carries both
        // fields; Retrofit would leave a null field out.
        subscribe(RetrofitManager.getInstance().create(Service.class)
                        .loadAppDetail(appKey == null ? "" : appKey, channel == null ? "" : channel, uid, version),
                new Observer<BaseResponse<AppDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<AppDetailBean> response) {
                        // A reply that arrives after the view is gone is dropped.
                        if (getView() == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            // response.data is passed as is, null included.
                            getView().showAppDetail(response.data);
                        } else {
                            getView().showAppDetailError(new NetworkError(response.getCode(), response.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showAppDetailError(new NetworkError(ApiException.handle(e)));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
