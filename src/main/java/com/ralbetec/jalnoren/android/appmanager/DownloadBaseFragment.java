/*
 * Base for the app manager pages: it subscribes to package changes and download count changes for
 * the fragment's lifetime, forwards package events to subclass hooks, and defers reloads until the
 * page is visible. A change in the APK download count only sets needsRefresh; the next
 * onFragmentVisible calls reloadData and clears the flag.
 */
package com.ralbetec.jalnoren.android.appmanager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadService;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.apk.common.PackageChangeListener;
import com.ralbetec.jalnoren.core.service.apk.common.PackageChangeReceiver;

/**
 * @Title: DownloadBaseFragment
 */

public abstract class DownloadBaseFragment<P extends IPresenter<V>,V extends IView> extends BaseFragment<P,V> {
    private boolean needsRefresh = false;

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        if (needsRefresh) {
            reloadData();
            needsRefresh = false;
        }
    }

    /**
     * Does nothing unless hosted by AppManagerActivity, which then updates the tab at index with
     * size.
     */
    protected void updateTabCount(int size,int index){
        if (getActivity() instanceof AppManagerActivity) {
            ((AppManagerActivity)getActivity()).changeTabAppCount(size, index);
        }
    }

    private PackageChangeListener packageChangeListener  = new PackageChangeListener() {
        @Override
        public void onPackageChanged(String packageName,String state) {
            DownloadBaseFragment.this.onPackageChanged(packageName, state);
        }

        @Override
        public void onPackageRemoved(String packageName) {
            DownloadBaseFragment.this.onPackageRemoved(packageName);
        }
    };

    private DownloadService.DownloadCountListener downloadCountListener  = new  DownloadService.DownloadCountListener() {
        @Override
        public void onCountChanged(DownloadInfo.Type type) {
            // Other download types are ignored, so only APK count changes mark the page stale.
            if (type == DownloadInfo.Type.APK) {
                needsRefresh = true;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners registered here are removed in onDestroy, so subclasses that override either
        // method must call super to keep the pair balanced.
        PackageChangeReceiver.addListener(packageChangeListener);
        DownloadManager.getInstance().addDownloadCountChangeListener(downloadCountListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        PackageChangeReceiver.removeListener(packageChangeListener);
        DownloadManager.getInstance().removeDownloadCountChangeListener(downloadCountListener);
    }
    /**
     * The package hooks run directly from the receiver callbacks, unlike reloadData, which waits
     * for the page to become visible.
     */
    protected abstract void onPackageRemoved(String packageName);
    protected abstract void onPackageChanged(String packageName,String state);
    protected abstract void reloadData();

}
