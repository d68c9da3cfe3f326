package com.ralbetec.jalnoren.recommendapp.newaccount.contract;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.BindInfoBean;

/**
 * The bind-conflict screen: who already holds the phone or third-party account.
 */
public interface BindContract {

    interface View2 extends BaseView {
        void showData(BaseResponseBean<BindInfoBean> data);

        void showErr(NetworkError error);
    }

    abstract class Presenter extends BasePresenter<View2> {
        public abstract void getBindInfo(String phone, String type, String openid, String unionid, String deviceIdMd5);
    }
}
