package com.ralbetec.jalnoren.core.mvp;

import android.util.Log;

import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.ErrorBean;
import com.ralbetec.jalnoren.core.network.NetworkError;

/**
 * A screen a presenter drives: the page states it can switch between (loading, content, error)
 * and the error report of a failed request. The base screens (core.service.BaseActivity,
 * BaseFragment, core.mvp.BaseFragment, BaseMvpActivity) implement all of them.
 */
public interface IView {

    void showLoadingView();

    void showContentView();

    void showErrorView();

    /**
     * A failed request. By default it is handed on to showErr(NetworkError) and showErr(ErrorBean),
     * the names some screens override.
     */
    default void showErr(ApiException e) {
        Log.w(getClass().getSimpleName(), "request failed: " + (e == null ? "" : e.getCode() + " " + e.getMessage()));
        if (e == null) {
            return;
        }
        showErr(e instanceof NetworkError ? (NetworkError) e : new NetworkError(e));
        showErr(e instanceof ErrorBean ? (ErrorBean) e : new ErrorBean(e));
    }

    default void showErr(NetworkError e) {
    }

    default void showErr(ErrorBean e) {
    }
}
