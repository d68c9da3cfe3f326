/*
 * Shows the loading view, subscribes to the model's detail request, then switches the view to
 * content or error depending on the outcome.
 */
package com.ralbetec.jalnoren.android.appdetail.mvp;

import com.ralbetec.jalnoren.android.appdetail.bean.AppDetailBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;

public class AppDetailPresenter extends BasePresenter<AppDetailContract.AppDetailView>
        implements AppDetailContract.Presenter {

    private AppDetailModel model = new AppDetailModel();

    @Override
    public void loadAppDetail(String bundleId) {
        getView().showLoadingView();
        subscribe(model.getAppDetail(bundleId), new BaseObserver<AppDetailBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse<AppDetailBean> bean) {
                getView().showContentView();
                getView().showAppDetail(bean.getData());
            }

            @Override
            public void onError(ApiException apiException) {
                // Code "-1" keeps the content visible and hands the exception to the view; any
                // other code, including null, replaces the page with the error view.
                if ("-1".equals(apiException.code)) {
                    getView().showContentView();
                    getView().showAppDetailError(apiException);
                } else {
                    getView().showErrorView();
                }
            }
        });
    }
}
