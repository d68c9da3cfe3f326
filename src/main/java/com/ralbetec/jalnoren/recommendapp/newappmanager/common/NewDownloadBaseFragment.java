/*
 * Base fragment that relays package-replaced and package-removed callbacks from
 * PackageChangeReceiver to two abstract hooks in subclasses. The listener is added in onStart and
 * removed only in onDestroy. Because onStart can repeat during a fragment's life, the hooks also
 * fire while the fragment is stopped but not yet destroyed.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.common;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;
import com.ralbetec.jalnoren.recommendapp.listener.PackageChangeListener;
import com.ralbetec.jalnoren.recommendapp.main.BaseAppFragment;
import com.ralbetec.jalnoren.recommendapp.receiver.PackageChangeReceiver;

public abstract class NewDownloadBaseFragment<P extends BasePresenter<V>,V extends BaseView>  extends BaseAppFragment<P,V>
{

    /**
     * A single listener instance for the fragment's lifetime, so the remove call matches the
     * object that was added.
     */
    private PackageChangeListener packageListener = new PackageChangeListener()
    {
        @Override
        public void onPackageReplaced(String packageName, String appName)
        {
            NewDownloadBaseFragment.this.onPackageReplaced(packageName, appName);
        }

        @Override
        public void onPackageRemoved(String packageName)
        {
            NewDownloadBaseFragment.this.onPackageRemoved(packageName);
        }
    };
    @Override
    public void onStart()
    {
        super.onStart();
        PackageChangeReceiver.addListener(packageListener);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        PackageChangeReceiver.removeListener(packageListener);
    }

    /**
     * Subclasses implement these. UsedInstalledFragment, for example, ignores removals and asks
     * its presenter to update replaced packages.
     */
    protected abstract void onPackageRemoved(String packageName);
    protected abstract void onPackageReplaced(String packageName, String appName);

}
