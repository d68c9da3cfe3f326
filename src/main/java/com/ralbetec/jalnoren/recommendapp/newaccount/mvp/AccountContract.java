package com.ralbetec.jalnoren.recommendapp.newaccount.mvp;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.AccountInfoBean;

/**
 * Account and safety (the copy that names the request urls itself): the account's sign-ins, and
 * binding or unbinding a third-party account by user id.
 */
public interface AccountContract {

    interface View2 extends BaseView {
        void showData(BaseResponseBean<AccountInfoBean> dataBean);

        void bindSuccess(BaseResponseBean resultBean, String type);

        void unBindSuccess(BaseResponseBean resultBean, String type);
    }

    abstract class Presenter extends BasePresenter<View2> {
        public abstract void getAccountInfo(String url, String uid);

        public abstract void bindThird(String url, String uid, String type, String wqId, String unionId);

        public abstract void unBindThird(String url, String uid, String type);
    }
}
