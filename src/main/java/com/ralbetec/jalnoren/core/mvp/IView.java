package com.ralbetec.jalnoren.core.mvp;

import com.ralbetec.jalnoren.core.network.ApiException;

/**
 * A screen a presenter drives: the page states it can switch between (loading, content, error)
 * and the error report of a failed request. The base screens (core.service.BaseActivity,
 * BaseFragment, core.mvp.BaseFragment, BaseMvpActivity) implement all of them.
 */
public interface IView {

    void showLoadingView();

    void showContentView();

    void showErrorView();

    void showErr(ApiException e);
}
