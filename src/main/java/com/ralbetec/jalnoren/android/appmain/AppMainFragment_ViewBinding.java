/*
 * Binds the fragment's four annotated view fields to views in the inflated layout and clears them
 * on unbind. The constructor looks each view up by id and checks the first three against their
 * type.
 */
package com.ralbetec.jalnoren.android.appmain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AppMainFragment_ViewBinding implements Unbinder {

    private AppMainFragment target;

    @UiThread
    public AppMainFragment_ViewBinding(AppMainFragment target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.appmain_ll_content, "field 'content'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.appmain_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.appmain_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.toolbar = Utils.findRequiredView(source, R.id.recommend_toolbar, "field 'toolbar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AppMainFragment target = this.target;
        // Because target is nulled below, a second unbind call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.content = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.toolbar = null;
    }
}
