/*
 * Looks up the RecyclerView for UsedInstalledFragment by id and stores it in the fragment's field.
 * unbind clears that field, and further unbind calls are rejected.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;

public class UsedInstalledFragment_ViewBinding implements Unbinder
{
    private UsedInstalledFragment target;

    @UiThread
    public UsedInstalledFragment_ViewBinding(UsedInstalledFragment target, View source)
    {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a RecyclerView.
        target.rv_app = Utils.findRequiredViewAsType(source, R.id.rv_app, "field 'rv_app'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UsedInstalledFragment target = this.target;
        // The target is nulled after the first unbind, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_app = null;
    }
}
