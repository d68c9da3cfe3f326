package com.ralbetec.jalnoren.recommendapp.newaccount.contract.presenter;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.main.MidApi;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.BindInfoBean;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.BindContract;

/**
 * User/BindInfo: the account that already holds a phone or third-party account.
 */
public class AccountBindPresenter extends BindContract.Presenter {

    @Override
    public void getBindInfo(String phone, String type, String openid, String unionid, String deviceIdMd5) {
        subscribe(MidApi.<BindInfoBean>post(ApiHelper.buildUrl("User/BindInfo"),
                MidApi.fields("token", UserManager.getToken(), "phone", phone, "type", type,
                        "openid", openid, "unionid", unionid, "dsn", deviceIdMd5), BindInfoBean.class),
                new MidApi.ViewCallback<BindInfoBean>(this) {
                    @Override
                    public void onResult(BaseResponseBean<BindInfoBean> bean) {
                        if (getView() == null) {
                            return;
                        }
                        if (bean.isSuccess() && bean.getData() != null) {
                            getView().showData(bean);
                        } else {
                            getView().showErr(MidApi.toError(bean));
                        }
                    }
                });
    }
}
