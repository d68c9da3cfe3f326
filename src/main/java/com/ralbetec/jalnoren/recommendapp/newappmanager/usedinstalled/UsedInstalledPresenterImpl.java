/*
 * Scans the installed apps in a one-shot Observable, keeps those with a launch count above zero,
 * and sorts them by count with the highest first. It then hands the list to the view, or shows the
 * error view if the scan fails. updateApp just repeats the whole load.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.usedinstalled;

import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.InstalledAppLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The apps used on this device: the installed apps with launches recorded on it (MonitorService
 * records each launch of a sibling app), most launched first.
 */
public class UsedInstalledPresenterImpl extends UsedInstalledContract.UsedInstalledPresenter {

    /**
     * Set by loadUsedApps and reused by updateApp; it stays null until the first load.
     */
    private String deviceId;

    @Override
    public void loadUsedApps(String deviceId) {
        this.deviceId = deviceId;
        subscribe(Observable.fromCallable(new Callable<List<AppInfoBean>>() {
            @Override
            public List<AppInfoBean> call() {
                List<AppInfoBean> used = new ArrayList<>();
                for (AppInfoBean app : InstalledAppLoader.getInstalledApps(AppApplication.getInstance())) {
                    // Apps never launched are left out, so counts of 3, 0 and 7 give a list of
                    // two.
                    if (app.getLaunchCount() > 0) {
                        used.add(app);
                    }
                }
                Collections.sort(used, new Comparator<AppInfoBean>() {
                    @Override
                    public int compare(AppInfoBean a, AppInfoBean b) {
                        // Sorts by count in descending order, so for counts 3 and 7 the 7 comes
                        // first. Collections.sort is stable, so equal counts keep the loader's
                        // order.
                        return b.getLaunchCount() - a.getLaunchCount();
                    }
                });
                return used;
            }
        }), new Observer<List<AppInfoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AppInfoBean> used) {
                // Dropped if the view has gone; an empty list is still shown.
                if (getView() != null) {
                    getView().showAppList(used);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown during the scan ends up here and brings up the base view's
                // error view.
                if (getView() != null) {
                    getView().showErrorView();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void updateApp(String packageName) {
        // An install or update can add an app to the used list or change one in it, so the list
        // is read again.
        loadUsedApps(deviceId);
    }
}
