package com.ralbetec.jalnoren.recommendapp.newaccount.contract.presenter;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.main.MidApi;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.ChangePasswordContract;

/**
 * User/VerificationCode and User/ChangePassword; each reply, success or not, goes to the view.
 */
public class ChangePasswordPresenterImpl extends ChangePasswordContract.ChangePasswordPresenter {

    @Override
    public void requestVerifyCode(String phone, String type) {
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
    public void changePassword(String data) {
        subscribe(MidApi.<Object>post(ApiHelper.buildUrl("User/ChangePassword"),
                MidApi.fields("data", data), Object.class), new MidApi.ViewCallback<Object>(this) {
            @Override
            public void onResult(BaseResponseBean<Object> bean) {
                if (getView() != null) {
                    getView().changePasswordSuccess(bean);
                }
            }
        });
    }
}
