/*
 * Base fragment that passes app install and uninstall notices from PackageChangeReceiver to its
 * subclass's two onPackageEvent overloads. It stores the host activity in activity and context
 * during onCreate. Its listener is registered in onStart and unregistered in onDestroy, so events
 * keep arriving from the first start until destroy, including while the fragment is stopped.
 */
package com.ralbetec.jalnoren.recommendapp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ralbetec.jalnoren.recommendapp.listener.PackageChangeListener2;
import com.ralbetec.jalnoren.recommendapp.receiver.PackageChangeReceiver;

/****
 * 监听程序安装和卸载
 *
 *
 */
public abstract class DownloadBaseFragment extends AppNetFragment {
    public    Activity                activity;
    /** The same activity, as the context the subclasses hand to helpers. */
    protected Context                 context;
    /**
     * Set in onCreate after super.onCreate has already set startTime, so it is never earlier than
     * startTime.
     */
    protected long                    startTime2 = 0;
    /**
     * Kept in a field so the same instance can be removed in onDestroy. Each overload forwards to
     * the onPackageEvent that takes the same arguments.
     */
    private   PackageChangeListener2  listener   = new PackageChangeListener2() {
        @Override
        public void onPackageChanged(String packageName, String className) {
            onPackageEvent(packageName, className);
        }

        @Override
        public void onPackageChanged(String packageName) {
            onPackageEvent(packageName);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindActivity();
        startTime2 = System.currentTimeMillis();
    }

    /***
     * 拿到activity
     */
    private void bindActivity() {
        // Read in onCreate, when the fragment is already attached. Neither field is cleared
        // anywhere in this class.
        activity = getActivity();
        context = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        PackageChangeReceiver.addListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageChangeReceiver.removeListener(listener);
    }

    protected abstract void onPackageEvent(String s);

    protected abstract void onPackageEvent(String s, String s1);
}
