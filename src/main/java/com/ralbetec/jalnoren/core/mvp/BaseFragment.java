/*
 * Extends the module page base. After its view setup, the two initData hooks run in a fixed order,
 * and onVisible fires the two lazy-load hooks once per created view when the page is lazy.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the MID pages: the module page base (core.service.BaseFragment, which runs the layout,
 * presenter, state views and load hooks) with a BasePresenter and a BaseView, plus the hooks the
 * MID pages use: {@link #initData(View, Bundle)} and {@link #initData()} after the views are set
 * up, and {@link #lazyLoad()} / {@link #onLazyLoad()} the first time a lazy page
 * ({@link #isLazyLoad()}) is visible.
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V extends BaseView>
        extends com.ralbetec.jalnoren.core.service.BaseFragment<P, V> implements BaseView {

    /**
     * Set on the first lazy visible pass, so later onVisible calls skip the hooks; it is reset in
     * onDestroyView.
     */
    private boolean lazyLoaded;

    @Override
    protected void onInitView(View rootView, Bundle savedInstanceState) {
        super.onInitView(rootView, savedInstanceState);
        initData(rootView, savedInstanceState);
        initData();
    }

    protected void initData(View rootView, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (!lazyLoaded && isLazyLoad()) {
            lazyLoaded = true;
            lazyLoad();
            onLazyLoad();
        }
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, so a recreated view runs the lazy hooks again on
        // its first visibility.
        lazyLoaded = false;
        super.onDestroyView();
    }
}
