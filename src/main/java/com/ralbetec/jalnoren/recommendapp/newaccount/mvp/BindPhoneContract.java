/*
 * Declares the view callbacks and presenter calls for the bind phone screen, and every presenter
 * call takes its request url from the caller. The presenter posts each request and answers on one
 * View2 method, so each request has its own callback.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.mvp;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;

/**
 * Changing the bound phone, or signing in with a third-party account plus a phone (the copy that
 * names the request urls itself).
 */
public interface BindPhoneContract {

    interface View2 extends BaseView {
        /** The reply to the verification code request. */
        void showData(BaseResponseBean responseBean);

        /**
         * Gets every reply to changePhone, refused ones included, so the view has to check
         * isSuccess itself.
         */
        void bindPhoneSuccess(BaseResponseBean responseBean);

        /**
         * Called only when the login succeeded and the reply carried a TokenKey.
         */
        void loginSuccess(BaseResponseBean<TokenKey> response);

        void getUserInfoSuccess(BaseResponseBean<UserInfoBean> bean);
    }

    abstract class Presenter extends BasePresenter<View2> {
        public abstract void changePhone(String url, String data);

        public abstract void loginThird(String url, String dsn, String appid, String type, String openid, String uid,
                                        String userInfo, String phone, String password, String code);

        public abstract void getVerifyCode(String url, String phone, String type);

        public abstract void getUserInfo(String url, String data);
    }
}
