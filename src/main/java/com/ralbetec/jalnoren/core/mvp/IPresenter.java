/*
 * Lifecycle-observing presenter contract: attachView gives the presenter its view and detachView
 * releases it, called by the base screens around their own lifetime.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.arch.lifecycle.LifecycleObserver;

/**
 * A presenter of one view. The base screens attach their view after creating the presenter,
 * register it as an observer of their lifecycle (so it hears ON_DESTROY, see BasePresenter) and
 * detach the view when they are destroyed.
 */
public interface IPresenter<V extends IView> extends LifecycleObserver {

    void attachView(V view);

    void detachView();
}
