/*
 * A generic pair for a page that loads one value of type T. loadData starts a load, and the view
 * receives either showData with the value or showErr with the failure.
 */
package com.ralbetec.jalnoren.recommendapp.newui.presenter;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.core.network.NetworkError;

/**
 * The age recommend page: its data (of type T) or the error of loading it.
 */
public interface RecommendContract {

    interface IView<T> extends BaseView {
        void showData(T data);

        void showErr(NetworkError err);
    }

    abstract class Presenter<T> extends BasePresenter<IView<T>> {
        /** firstLoad: the page's first load (the cached copy may be shown first). */
        public abstract void loadData(boolean firstLoad);
    }
}
