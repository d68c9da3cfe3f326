/*
 * Pairs the password change screen with its presenter: changePassword posts the request, and the
 * reply comes back on changePasswordSuccess.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.mvp;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.network.NetworkError;

/**
 * Changing the password with the old password.
 */
public interface ModifyPasswordContract {

    interface IView extends BaseView {
        void showData(BaseResponseBean baseResponseBean);

        /**
         * Gets every reply, refused ones included, so the view reads isSuccess to tell them apart.
         */
        void changePasswordSuccess(BaseResponseBean baseResponseBean);

        void showErr(NetworkError networkError);
    }

    abstract class Presenter extends BasePresenter<IView> {
        /** data: the encoded request data (password, newpassword). */
        public abstract void changePassword(String data);
    }
}
