/*
 * Pairs the splash view, which declares nothing of its own, with a presenter whose only job is
 * start.
 */
package com.ralbetec.jalnoren.recommendapp.newui.mvp;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

/**
 * The splash screen and its presenter.
 */
public interface SplashContract {

    /** The splash screen. */
    interface SplashView extends IView {
    }

    interface Presenter extends IPresenter<SplashView> {

        /** Starts the start-up work: the server's app config and ad config are fetched. */
        void start();
    }
}
