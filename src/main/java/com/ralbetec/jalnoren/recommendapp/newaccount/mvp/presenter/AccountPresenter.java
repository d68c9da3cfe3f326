/*
 * Each method posts one request built from name, value pairs and routes the reply to the account
 * screen's view. A success goes to a view method, and anything else goes to showErr through
 * MidApi.toError. Every callback first checks that a view is still attached, because the reply can
 * arrive after the screen has gone; if none is attached, the reply is dropped.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.mvp.presenter;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.recommendapp.main.MidApi;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.AccountInfoBean;
import com.ralbetec.jalnoren.recommendapp.newaccount.mvp.AccountContract;

/**
 * Posts the account requests to the urls the screen gives (User/AccountInfoX, BindThirdX,
 * UnBindThirdX); a refused reply or a failed request goes to showErr.
 */
public class AccountPresenter extends AccountContract.Presenter {

    @Override
    public void getAccountInfo(String url, String uid) {
        subscribe(MidApi.<AccountInfoBean>post(url, MidApi.fields("uid", uid), AccountInfoBean.class),
                new MidApi.ViewCallback<AccountInfoBean>(this) {
                    @Override
                    public void onResult(BaseResponseBean<AccountInfoBean> bean) {
                        if (getView() == null) {
                            return;
                        }
                        // Success alone isn't enough here: a successful reply with no data also
                        // goes to showErr, so showData always gets a bean that has data.
                        if (bean.isSuccess() && bean.getData() != null) {
                            getView().showData(bean);
                        } else {
                            getView().showErr(MidApi.toError(bean));
                        }
                    }
                });
    }

    @Override
    public void bindThird(String url, String uid, final String type, String wqId, String unionId) {
        subscribe(MidApi.<Object>post(url, MidApi.fields("uid", uid, "type", type, "openid", wqId, "unionid", unionId),
                Object.class), new MidApi.ViewCallback<Object>(this) {
            @Override
            public void onResult(BaseResponseBean<Object> bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    getView().bindSuccess(bean, type);
                } else {
                    getView().showErr(MidApi.toError(bean));
                }
            }
        });
    }

    @Override
    public void unBindThird(String url, String uid, final String type) {
        subscribe(MidApi.<Object>post(url, MidApi.fields("uid", uid, "type", type), Object.class), new MidApi.ViewCallback<Object>(this) {
            @Override
            public void onResult(BaseResponseBean<Object> bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    getView().unBindSuccess(bean, type);
                } else {
                    getView().showErr(MidApi.toError(bean));
                }
            }
        });
    }
}
