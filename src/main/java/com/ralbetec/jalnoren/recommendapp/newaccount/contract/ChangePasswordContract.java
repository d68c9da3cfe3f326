package com.ralbetec.jalnoren.recommendapp.newaccount.contract;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.network.NetworkError;

/**
 * Changing the password with a verification code sent to the account's phone.
 */
public interface ChangePasswordContract {

    interface ChangePasswordView extends BaseView {
        /** The reply to the verification code request. */
        void showData(BaseResponseBean baseResponseBean);

        void changePasswordSuccess(BaseResponseBean baseResponseBean);

        void showErr(NetworkError error);
    }

    abstract class ChangePasswordPresenter extends BasePresenter<ChangePasswordView> {
        public abstract void requestVerifyCode(String phone, String type);

        /** data: the encoded request data (phone, code, newpassword). */
        public abstract void changePassword(String data);
    }
}
