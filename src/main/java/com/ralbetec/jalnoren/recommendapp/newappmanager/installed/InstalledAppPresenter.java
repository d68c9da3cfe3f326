/*
 * Wraps the installed apps scan in a one-shot Observable and passes its single result to the view,
 * or shows the error view if the scan throws.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.installed;

import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.InstalledAppLoader;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Reads the user's installed apps (InstalledAppLoader) on an io thread.
 */
public class InstalledAppPresenter extends InstalledAppContract.InstalledPresenter {

    @Override
    public void loadApps() {
        // fromCallable runs the scan only when subscribed and emits its list once; a thrown
        // exception or a null list arrives at onError instead.
        subscribe(Observable.fromCallable(new Callable<List<AppInfoBean>>() {
            @Override
            public List<AppInfoBean> call() {
                return InstalledAppLoader.getInstalledApps(AppApplication.getInstance());
            }
        }), new Observer<List<AppInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AppInfoBean> apps) {
                // The view may have gone before the scan finished, and then the result is dropped.
                if (getView() != null) {
                    getView().showApps(apps);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showErrorView();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
