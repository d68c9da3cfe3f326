package com.ralbetec.jalnoren.recommendapp.newaccount.contract;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.AccountInfoBean;

/**
 * Account and safety: which sign-ins (phone, WeChat, QQ, Weibo, Xiaomi) the account has, binding
 * and unbinding a third-party account.
 */
public interface AccountAndSafeContract {

    interface IView extends BaseView {
        void showData(BaseResponseBean<AccountInfoBean> resultList);

        void bindSuccess(BaseResponseBean bean, String type);

        void unBindSuccess(BaseResponseBean bean, String type);

        void bindFail(NetworkError err, String openid, String unionid, String type);

        void showErr(NetworkError err);
    }

    abstract class IPresenter extends BasePresenter<IView> {
        public abstract void getAccountInfo(String token);

        public abstract void bind(String token, String type, String openId, String unionId);

        public abstract void unBind(String token, String type);

        /** Binds again after the user agreed to move the third-party account from its old owner. */
        public abstract void rebind(String token, String type, String openid, String unionid);
    }
}
