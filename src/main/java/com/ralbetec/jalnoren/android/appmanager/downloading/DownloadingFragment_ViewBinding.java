/*
 * Attaches the fragment's three views and two click handlers to a given root view, and undoes that
 * on unbind. The constructor stores the required views in the fragment's fields and wraps clicks
 * on the install-all and delete views in debouncing listeners that call onTvInstallClicked and
 * onTvDeleteClicked. unbind nulls those fields, detaches both listeners and works only once.
 */
package com.ralbetec.jalnoren.android.appmanager.downloading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.appmanager.R;

public class DownloadingFragment_ViewBinding implements Unbinder {
    private DownloadingFragment target;
    /**
     * The clicked views are kept here so unbind can detach their listeners.
     */
    private View viewAllInstall;
    private View viewDelete;

    @UiThread
    public DownloadingFragment_ViewBinding(final DownloadingFragment target, View source) {
        this.target = target;

        View view;
        // A missing view fails at once, and the quoted description names the field or method in
        // that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.appmanager_rv_download_manager, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.appmanager_tv_all_install, "field 'tvAllInstall' and method 'onTvInstallClicked'");
        target.tvAllInstall = Utils.castView(view, R.id.appmanager_tv_all_install, "field 'tvAllInstall'", TextView.class);
        viewAllInstall = view;
        // DebouncingOnClickListener drops a second click that arrives in quick succession after
        // the first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvInstallClicked();
                
            }
        });
        target.appmanagerRlDownloadContent = Utils.findRequiredViewAsType(source, R.id.appmanager_rl_download_content, "field 'appmanagerRlDownloadContent'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.appmanager_tv_delete, "method 'onTvDeleteClicked'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvDeleteClicked();
                
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled first, so a second unbind throws instead of clearing twice.
        DownloadingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
        }
        target.recyclerView = null;
        target.tvAllInstall = null;
        target.appmanagerRlDownloadContent = null;

        viewAllInstall.setOnClickListener(null);
        viewAllInstall = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;

    }
}
