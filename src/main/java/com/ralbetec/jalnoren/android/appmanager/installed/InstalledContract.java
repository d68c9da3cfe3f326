/*
 * Pairs the presenter, which is asked to load the installed apps, with the view that receives the
 * finished list through showApps.
 */
package com.ralbetec.jalnoren.android.appmanager.installed;

import com.ralbetec.jalnoren.android.appmanager.AppManagerBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

import java.util.List;

public class InstalledContract {
    public interface Presenter extends IPresenter<InstalledView> {
        public void loadInstalledApps();
    }

    public interface InstalledView extends IView {
        public void showApps(List<AppManagerBean> dataList);
    }
}
