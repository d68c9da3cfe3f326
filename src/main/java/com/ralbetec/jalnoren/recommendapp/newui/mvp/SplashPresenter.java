/*
 * Starts the two start-up loads and never reports to the view. The app config callback only writes
 * a log line, and the ad config load takes no callback at all.
 */
package com.ralbetec.jalnoren.recommendapp.newui.mvp;

import android.util.Log;

import com.ralbetec.jalnoren.android.ad.util.AdDataUtil;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;

/**
 * Start-up work of the splash: fetches the server's app config (home columns, table screen,
 * switches; AppConfigManager keeps it for the screens that follow) and the ad config of the
 * splash (AdDataUtil). Both run in the background while the splash shows; a failure keeps the
 * copies stored by the last start.
 */
public class SplashPresenter extends BasePresenter<SplashContract.SplashView> implements SplashContract.Presenter {

    private static final String TAG = "SplashPresenter";

    @Override
    public void start() {
        AppConfigManager.getInstance().loadAppConfig(new AppConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(AppConfigBean config) {
                // A loaded config with no column list logs 0 columns instead of throwing.
                Log.i(TAG, "app config loaded: " + (config.getColumnConfig() == null ? 0 : config.getColumnConfig().size()) + " columns");
            }

            @Override
            public void onConfigFailed(String message) {
                Log.w(TAG, "app config not loaded: " + message);
            }
        });
        // The load is given BaseApplication's context rather than anything from the splash view.
        AdDataUtil.loadAdConfig(BaseApplication.getContext());
    }
}
