/*
 * Requests one page of an app's comments, sending all six values as form fields, and reports the
 * outcome to the view. A successful response passes its data through. A non-success response and a
 * network failure both reach the view as null, so the server's code and message are not passed on.
 */
package com.ralbetec.jalnoren.recommendapp.newui.c;

import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.recommendapp.newui.bean.PageInfoBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Loads a page of an app's comments (App/AppComment: the same page shape as the detail's first
 * page of comments).
 */
public class CommentPresenter extends CommentContract.CommentPresenterApi {

    /**
     * The field names are the server's form keys; pageIndex and pageSize are sent exactly as
     * given.
     */
    interface Service {
        @FormUrlEncoded
        @POST("/App/AppComment")
        Observable<BaseResponse<PageInfoBean>> loadComments(@Field("AppKey") String appKey,
                                                           @Field("UserID") String userId,
                                                           @Field("UserRank") int userRank,
                                                           @Field("PageIndex") int pageIndex,
                                                           @Field("PageSize") int pageSize,
                                                           @Field("Version") int version);
    }

    @Override
    public void loadComments(String appKey, String userId, int userRank, int pageIndex, int pageSize, int version) {
        subscribe(RetrofitManager.getInstance().create(Service.class)
                        .loadComments(appKey, userId, userRank, pageIndex, pageSize, version),
                new Observer<BaseResponse<PageInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<PageInfoBean> response) {
                        // getView() may be null once the view is detached, and the page is then
                        // dropped.
                        if (getView() != null) {
                            // A successful response with null data also yields null, the same as a
                            // failure.
                            getView().showComments(response.isSuccess() ? response.data : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() != null) {
                            getView().showComments(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
