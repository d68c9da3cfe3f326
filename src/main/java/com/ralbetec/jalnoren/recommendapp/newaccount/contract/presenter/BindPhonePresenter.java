package com.ralbetec.jalnoren.recommendapp.newaccount.contract.presenter;

import com.google.gson.reflect.TypeToken;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.code.MD5;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.main.MidApi;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.BindPhoneContract;

import java.util.Map;

/**
 * User/VerificationCode, User/BindPhone, User/LoginThirdX and User/UserInfo for the bind phone
 * screen.
 */
public class BindPhonePresenter extends BindPhoneContract.Presenter {

    @Override
    public void sendVerifyCode(String phone, String type) {
        subscribe(MidApi.<Object>post(ApiHelper.buildUrl("User/VerificationCode"),
                MidApi.fields("phone", phone, "type", type), Object.class), new MidApi.ViewCallback<Object>(this) {
            @Override
            public void onResult(BaseResponseBean<Object> bean) {
                if (getView() != null) {
                    getView().showData(bean);
                }
            }
        });
    }

    @Override
    public void bindPhone(String bindInfo) {
        subscribe(MidApi.<Object>post(ApiHelper.buildUrl("User/BindPhone"),
                MidApi.fields("data", bindInfo), Object.class), new MidApi.ViewCallback<Object>(this) {
            @Override
            public void onResult(BaseResponseBean<Object> bean) {
                if (getView() != null) {
                    getView().bindPhoneSuccess(bean);
                }
            }
        });
    }

    @Override
    public void bindThirdAccount(String dsn, String appid, String type, String openid, String unionid,
                                 String userInfo, String phone, String password, String code) {
        loginThird(dsn, appid, type, openid, unionid, userInfo, phone, password, code, false);
    }

    @Override
    public void bindThirdAccountWithCode(String dsn, String appid, String type, String openid, String unionid,
                                         String userInfo, String phone, String password, String code) {
        loginThird(dsn, appid, type, openid, unionid, userInfo, phone, password, code, true);
    }

    private void loginThird(String dsn, String appid, String type, String openid, String unionid,
                            String userInfo, String phone, String password, String code, boolean force) {
        Map<String, Object> fields = MidApi.fields("dsn", dsn, "appid", appid, "type", type,
                "openid", openid, "unionid", unionid, "userinfo", userInfo, "phone", phone,
                "password", MD5.md5(MD5.md5(MD5.md5(password)) + phone), "code", code,
                "force", force ? "1" : null);
        subscribe(MidApi.<TokenKey>post(ApiHelper.buildUrl("User/LoginThirdX"), fields, TokenKey.class),
                new MidApi.Callback<TokenKey>() {
                    @Override
                    public void onResult(BaseResponseBean<TokenKey> bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (bean.isSuccess() && bean.getData() != null) {
                            getView().loginSuccess(bean);
                        } else {
                            getView().bindFail(MidApi.toError(bean));
                        }
                    }

                    @Override
                    public void onFailure(NetworkError error) {
                        if (getView() != null) {
                            getView().bindFail(error);
                        }
                    }
                });
    }

    @Override
    public void getUserInfo(String data) {
        subscribe(MidApi.<UserInfoBean>post(ApiHelper.buildUrl("User/UserInfo"),
                MidApi.fields("data", data), new TypeToken<UserInfoBean>() {
                }.getType()), new MidApi.ViewCallback<UserInfoBean>(this) {
            @Override
            public void onResult(BaseResponseBean<UserInfoBean> bean) {
                if (getView() != null) {
                    getView().getUserInfoSuccess(bean);
                }
            }
        });
    }
}
