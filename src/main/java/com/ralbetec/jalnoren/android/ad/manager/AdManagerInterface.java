/*
 * Lifecycle of one platform's ad manager for one place, driven by AdPresenter. A manager is
 * created, given the place's parameters through init, and released when it is replaced, dismissed
 * or detached.
 */
package com.ralbetec.jalnoren.android.ad.manager;

import android.content.Context;
import android.view.View;

import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;

/**
 * Shows the ads of one platform for one place: init loads and reports through the contract.
 */
public interface AdManagerInterface {

    void init(Context context, AdContract adContract, AdParamBean adParamBean);

    void resume();

    void pause();

    /** Reports exposure of the loaded ads shown in view. */
    void showView(View view);

    void clickView(AdBean adBean, View view);

    void close();

    void release();
}
