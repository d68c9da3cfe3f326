/*
 * Posts the already encoded password data to the fixed User/ChangePassword url that ApiHelper
 * builds, and hands the reply to the view.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.mvp.presenter;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.main.MidApi;
import com.ralbetec.jalnoren.recommendapp.newaccount.mvp.ModifyPasswordContract;

/**
 * User/ChangePassword with the old and the new password; the reply goes to the view.
 */
public class ModifyPasswordPresenter extends ModifyPasswordContract.Presenter {

    @Override
    public void changePassword(String data) {
        subscribe(MidApi.<Object>post(ApiHelper.buildUrl("User/ChangePassword"),
                MidApi.fields("data", data), Object.class), new MidApi.ViewCallback<Object>(this) {
            @Override
            public void onResult(BaseResponseBean<Object> bean) {
                // There is no success check here, so a refused change also reaches
                // changePasswordSuccess; nothing happens if the view has detached.
                if (getView() != null) {
                    getView().changePasswordSuccess(bean);
                }
            }
        });
    }
}
