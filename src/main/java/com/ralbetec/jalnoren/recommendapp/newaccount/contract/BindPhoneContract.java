package com.ralbetec.jalnoren.recommendapp.newaccount.contract;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;

/**
 * Binding a phone to the account, or signing in with a third-party account plus a phone.
 */
public interface BindPhoneContract {

    interface View extends BaseView {
        /** The reply to the verification code request. */
        void showData(BaseResponseBean responseBean);

        void bindPhoneSuccess(BaseResponseBean result);

        void loginSuccess(BaseResponseBean<TokenKey> result);

        void getUserInfoSuccess(BaseResponseBean<UserInfoBean> result);

        void bindFail(NetworkError error);

        void showErr(NetworkError error);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void sendVerifyCode(String phone, String type);

        /** bindInfo: the encoded request data (phone, password, code). */
        public abstract void bindPhone(String bindInfo);

        public abstract void bindThirdAccount(String dsn, String appid, String type, String openid, String unionid,
                                              String userInfo, String phone, String password, String code);

        /** The same sign-in again after the user agreed to move the phone from its old account. */
        public abstract void bindThirdAccountWithCode(String dsn, String appid, String type, String openid, String unionid,
                                                      String userInfo, String phone, String password, String code);

        /** data: the encoded token and key of the session. */
        public abstract void getUserInfo(String data);
    }
}
