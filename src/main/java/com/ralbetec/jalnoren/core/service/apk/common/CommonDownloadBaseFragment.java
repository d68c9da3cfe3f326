/*
 * A base fragment for screens that list apps with download buttons. It subscribes to
 * PackageChangeReceiver for its whole life, from onCreate to onDestroy, and answers every install,
 * update or removal by redrawing the whole list through refreshAdapter.
 */
package com.ralbetec.jalnoren.core.service.apk.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.service.BaseFragment;

/**
 * Fragment listing apps with download buttons: when an app is installed, replaced or removed,
 * refreshAdapter() is called so the buttons show the new state.
 */
public abstract class CommonDownloadBaseFragment<P extends IPresenter<V>, V extends IView> extends BaseFragment<P, V> {

    /**
     * Reacts to every package, including ones not in the list, so redraws may happen needlessly.
     */
    private final PackageChangeListener packageChangeListener = new PackageChangeListener() {
        @Override
        public void onPackageChanged(String packageName, String state) {
            refreshAdapter();
        }

        @Override
        public void onPackageRemoved(String packageName) {
            refreshAdapter();
        }
    };

    /** Redraws the list so its download buttons show the current states. */
    protected abstract void refreshAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are called on the main thread, since the receiver runs on the main looper, so
        // refreshAdapter may touch views.
        PackageChangeReceiver.addListener(packageChangeListener);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so no redraw reaches a fragment being torn down.
        PackageChangeReceiver.removeListener(packageChangeListener);
        super.onDestroy();
    }
}
