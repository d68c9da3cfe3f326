/*
 * Pairs the used apps tab with its presenter: loadUsedApps reads the list for a device id,
 * showAppList receives it, and updateApp refreshes it after a package change.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.usedinstalled;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;

import java.util.List;

/**
 * The "used before" tab of the new app manager: the installed apps this device has launched.
 */
public interface UsedInstalledContract {

    interface UsedInstalledView extends BaseView {
        void showAppList(List<AppInfoBean> apps);
    }

    abstract class UsedInstalledPresenter extends BasePresenter<UsedInstalledView> {
        /**
         * The id is kept so later updateApp calls can reload with it.
         */
        public abstract void loadUsedApps(String deviceId);

        /** A package was replaced (updated): its row is read again. */
        public abstract void updateApp(String packageName);
    }
}
