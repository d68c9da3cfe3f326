/*
 * Ties the installed apps tab to its presenter: loadApps does the reading, and the view receives
 * the result through showApps, or shows its error view when reading fails.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.installed;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;

import java.util.List;

/**
 * The installed apps tab of the new app manager.
 */
public interface InstalledAppContract {

    interface InstalledView extends BaseView {
        void showApps(List<AppInfoBean> apps);
    }

    abstract class InstalledPresenter extends BasePresenter<InstalledView> {
        /** Scans the installed apps off the main thread and hands them to showApps. */
        public abstract void loadApps();
    }
}
