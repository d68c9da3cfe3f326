/*
 * Default methods give any screen state switching and error reporting. Each show method forwards
 * to statePage() when one exists, and showErr fans one failure out to two typed overloads.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.util.Log;

import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.ErrorBean;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.core.service.StatePage;

/**
 * A screen a presenter drives: the page states it can switch between (loading, content, error)
 * and the error report of a failed request. The base screens (core.service.BaseActivity,
 * BaseFragment, core.mvp.BaseFragment, BaseMvpActivity) implement all of them.
 */
public interface IView {

    /** The page that switches between the states; the base screens hand theirs on, others have none. */
    default StatePage statePage() {
        // With no page, the three show methods do nothing.
        return null;
    }

    default void showLoadingView() {
        if (statePage() != null) {
            statePage().show(StatePage.LOADING);
        }
    }

    default void showContentView() {
        if (statePage() != null) {
            statePage().show(StatePage.CONTENT);
        }
    }

    default void showErrorView() {
        if (statePage() != null) {
            statePage().show(StatePage.ERROR);
        }
    }

    /**
     * A failed request. By default it is handed on to showErr(NetworkError) and showErr(ErrorBean),
     * the names some screens override.
     */
    default void showErr(ApiException e) {
        // Logged under the implementing class's simple name before the null check, so a null error
        // still leaves a warning line.
        Log.w(getClass().getSimpleName(), "request failed: " + (e == null ? "" : e.getCode() + " " + e.getMessage()));
        if (e == null) {
            return;
        }
        // An error already of the target type is passed as it is; otherwise a new wrapper is built
        // from it.
        showErr(e instanceof NetworkError ? (NetworkError) e : new NetworkError(e));
        showErr(e instanceof ErrorBean ? (ErrorBean) e : new ErrorBean(e));
    }

    default void showErr(NetworkError e) {
    }

    default void showErr(ErrorBean e) {
    }
}
