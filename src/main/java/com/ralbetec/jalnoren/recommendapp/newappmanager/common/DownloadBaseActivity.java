/*
 * Base activity that forwards package-replaced and package-removed callbacks from
 * PackageChangeReceiver to two abstract hooks. The listener is added in onStart and removed in
 * onDestroy. onStart can run several times before the single onDestroy, for example when the
 * activity returns from the background.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.common;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.recommendapp.listener.PackageChangeListener;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.receiver.PackageChangeReceiver;

public abstract class DownloadBaseActivity<P extends BasePresenter<V>,V extends BaseView> extends BaseActivity<P,V>
{

    /**
     * A single listener instance is kept for the whole activity, so the remove call gets the same
     * object that was added.
     */
    private PackageChangeListener packageListener = new PackageChangeListener()
    {
        @Override
        public void onPackageReplaced(String packageName, String appName)
        {
            DownloadBaseActivity.this.onPackageReplaced(packageName, appName);
        }

        @Override
        public void onPackageRemoved(String packageName)
        {
            DownloadBaseActivity.this.onPackageRemoved(packageName);
        }
    };
    @Override
    protected void onStart()
    {
        super.onStart();
        PackageChangeReceiver.addListener(packageListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        PackageChangeReceiver.removeListener(packageListener);
    }

    /**
     * Subclasses implement these hooks. They run whenever the listener is registered and the
     * receiver reports a change.
     */
    protected abstract void onPackageRemoved(String packageName);
    protected abstract void onPackageReplaced(String packageName, String appName);

}
