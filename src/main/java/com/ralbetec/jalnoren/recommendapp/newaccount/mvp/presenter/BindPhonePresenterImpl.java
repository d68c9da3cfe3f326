/*
 * Builds each bind phone request from name, value pairs and posts it to the url the screen passes
 * in. Only loginThird sorts replies into success and showErr; changePhone, getVerifyCode and
 * getUserInfo hand every reply to their view method without checking it. Each callback does
 * nothing once the view has detached.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.mvp.presenter;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.code.MD5;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.main.MidApi;
import com.ralbetec.jalnoren.recommendapp.newaccount.mvp.BindPhoneContract;

/**
 * Posts the bind phone requests to the urls the screen gives; each reply goes to its view
 * callback, a failed request to showErr.
 */
public class BindPhonePresenterImpl extends BindPhoneContract.Presenter {

    @Override
    public void changePhone(String url, String data) {
        subscribe(MidApi.<Object>post(url, MidApi.fields("data", data), Object.class), new MidApi.ViewCallback<Object>(this) {
            @Override
            public void onResult(BaseResponseBean<Object> bean) {
                // Refused replies land here too, so bindPhoneSuccess must check isSuccess itself.
                if (getView() != null) {
                    getView().bindPhoneSuccess(bean);
                }
            }
        });
    }

    @Override
    public void loginThird(String url, String dsn, String appid, String type, String openid, String uid,
                           String userInfo, String phone, String password, String code) {
        // The password is never sent as typed. It is hashed with MD5 three times, the phone number
        // is appended, and the result is hashed once more, giving md5(md5(md5(password)) + phone),
        // so the same password with another phone gives another value. The uid argument is sent
        // under the name unionid.
        subscribe(MidApi.<TokenKey>post(url, MidApi.fields("dsn", dsn, "appid", appid, "type", type,
                "openid", openid, "unionid", uid, "userinfo", userInfo, "phone", phone,
                "password", MD5.md5(MD5.md5(MD5.md5(password)) + phone), "code", code), TokenKey.class),
                new MidApi.ViewCallback<TokenKey>(this) {
                    @Override
                    public void onResult(BaseResponseBean<TokenKey> bean) {
                        if (getView() == null) {
                            return;
                        }
                        // A success without a TokenKey counts as a failure, so loginSuccess always
                        // gets a token.
                        if (bean.isSuccess() && bean.getData() != null) {
                            getView().loginSuccess(bean);
                        } else {
                            getView().showErr(MidApi.toError(bean));
                        }
                    }
                });
    }

    @Override
    public void getVerifyCode(String url, String phone, String type) {
        subscribe(MidApi.<Object>post(url, MidApi.fields("phone", phone, "type", type), Object.class), new MidApi.ViewCallback<Object>(this) {
            @Override
            public void onResult(BaseResponseBean<Object> bean) {
                // showData gets the reply whether or not the code was sent.
                if (getView() != null) {
                    getView().showData(bean);
                }
            }
        });
    }

    @Override
    public void getUserInfo(String url, String data) {
        subscribe(MidApi.<UserInfoBean>post(url, MidApi.fields("data", data), UserInfoBean.class), new MidApi.ViewCallback<UserInfoBean>(this) {
            @Override
            public void onResult(BaseResponseBean<UserInfoBean> bean) {
                if (getView() != null) {
                    getView().getUserInfoSuccess(bean);
                }
            }
        });
    }
}
