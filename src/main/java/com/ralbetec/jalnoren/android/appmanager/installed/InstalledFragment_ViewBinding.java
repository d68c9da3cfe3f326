/*
 * Connects InstalledFragment's view fields to the inflated layout. The constructor looks up each
 * of the eight views by id and casts it to the field's type, and unbind sets them all back to
 * null. Each instance binds one fragment once, and unbind may run at most once after construction.
 */
package com.ralbetec.jalnoren.android.appmanager.installed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.appmanager.R;

public class InstalledFragment_ViewBinding implements Unbinder {
    private InstalledFragment target;

    @UiThread
    public InstalledFragment_ViewBinding(InstalledFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is absent from source or has a different type, so the
        // layout must contain every one of these ids.
        target.tv_check_sort = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_check_sort, "field 'tv_check_sort'", TextView.class);
        target.iv_sort_arrow = Utils.findRequiredViewAsType(source, R.id.appmanager_iv_sort_arrow, "field 'iv_sort_arrow'", ImageView.class);
        target.tv_arraymode = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_arraymode, "field 'tv_arraymode'", TextView.class);
        target.iv_arraymode = Utils.findRequiredViewAsType(source, R.id.appmanager_iv_arraymode, "field 'iv_arraymode'", ImageView.class);
        target.rvApp = Utils.findRequiredViewAsType(source, R.id.appmanager_rv_app, "field 'rvApp'", RecyclerView.class);
        target.rlSort = Utils.findRequiredViewAsType(source, R.id.appmanager_rl_sort, "field 'rlSort'", RelativeLayout.class);
        target.rlRootview = Utils.findRequiredViewAsType(source, R.id.appmanager_rl_rootview, "field 'rlRootview'", RelativeLayout.class);
        target.tvUninstall = Utils.findRequiredViewAsType(source, R.id.appmanager_tv_uninstall, "field 'tvUninstall'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InstalledFragment target = this.target;
        // A second unbind fails here because the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its references to the detached views.
        target.tv_check_sort = null;
        target.iv_sort_arrow = null;
        target.tv_arraymode = null;
        target.iv_arraymode = null;
        target.rvApp = null;
        target.rlSort = null;
        target.rlRootview = null;
        target.tvUninstall = null;
    }
}
