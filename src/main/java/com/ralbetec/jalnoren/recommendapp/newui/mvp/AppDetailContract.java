/*
 * Ties the app detail view to a presenter that loads one app. A load ends in showAppDetail with
 * the bean, or in showAppDetailError with a NetworkError that carries the server's code and
 * message or a handled exception.
 */
package com.ralbetec.jalnoren.recommendapp.newui.mvp;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppDetailBean;

/**
 * The newui app detail screen.
 */
public interface AppDetailContract {

    interface DetailView extends BaseView {
        /** The app, or null when the server knows none by that key. */
        void showAppDetail(AppDetailBean bean);

        void showAppDetailError(NetworkError error);
    }

    abstract class Presenter extends BasePresenter<DetailView> {
        public abstract void loadAppDetail(String appKey, String channel, int uid, int version);
    }
}
