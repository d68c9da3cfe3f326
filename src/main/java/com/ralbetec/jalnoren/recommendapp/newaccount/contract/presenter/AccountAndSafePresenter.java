package com.ralbetec.jalnoren.recommendapp.newaccount.contract.presenter;

import com.google.gson.reflect.TypeToken;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.main.MidApi;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.AccountInfoBean;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.AccountAndSafeContract;

/**
 * User/AccountInfoX, User/BindThirdX and User/UnBindThirdX for the account and safety screen.
 */
public class AccountAndSafePresenter extends AccountAndSafeContract.IPresenter {

    @Override
    public void getAccountInfo(String token) {
        subscribe(MidApi.<AccountInfoBean>post(ApiHelper.buildUrl("User/AccountInfoX"),
                MidApi.fields("token", token), new TypeToken<AccountInfoBean>() {
                }.getType()), new MidApi.ViewCallback<AccountInfoBean>(this) {
            @Override
            public void onResult(BaseResponseBean<AccountInfoBean> bean) {
                if (getView() == null) {
                    return;
                }
                if (bean.isSuccess()) {
                    getView().showData(bean);
                } else {
                    getView().showErr(MidApi.toError(bean));
                }
            }
        });
    }

    @Override
    public void bind(String token, String type, String openId, String unionId) {
        sendBind(token, type, openId, unionId, false);
    }

    @Override
    public void rebind(String token, String type, String openid, String unionid) {
        sendBind(token, type, openid, unionid, true);
    }

    private void sendBind(String token, final String type, final String openId, final String unionId, boolean force) {
        subscribe(MidApi.<Object>post(ApiHelper.buildUrl("User/BindThirdX"),
                MidApi.fields("token", token, "type", type, "openid", openId, "unionid", unionId,
                        "force", force ? "1" : null), Object.class),
                new MidApi.Callback<Object>() {
                    @Override
                    public void onResult(BaseResponseBean<Object> bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (bean.isSuccess()) {
                            getView().bindSuccess(bean, type);
                        } else {
                            getView().bindFail(MidApi.toError(bean), openId, unionId, type);
                        }
                    }

                    @Override
                    public void onFailure(NetworkError error) {
                        if (getView() != null) {
                            getView().bindFail(error, openId, unionId, type);
                        }
                    }
                });
    }

    @Override
    public void unBind(String token, final String type) {
        subscribe(MidApi.<Object>post(ApiHelper.buildUrl("User/UnBindThirdX"),
                MidApi.fields("token", token, "type", type), Object.class),
                new MidApi.ViewCallback<Object>(this) {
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
