/*
 * Declares the app detail contract: the presenter receives loadAppDetail with an identifier and
 * reports back through showAppDetail on success or showAppDetailError on failure.
 */
package com.ralbetec.jalnoren.android.appdetail.mvp;

import com.ralbetec.jalnoren.android.appdetail.bean.AppDetailBean;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.network.ApiException;

public class AppDetailContract {

    public interface AppDetailView extends IView {

        void showAppDetail(AppDetailBean bean);

        void showAppDetailError(ApiException error);

    }

    public interface Presenter extends IPresenter<AppDetailView> {

        void loadAppDetail(String bundleId);
    }
}
