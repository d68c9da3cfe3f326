/*
 * Connects HomeActivity's tab layout, view pager, root layout and bottom line to views found by ID
 * in the given source view, and clears those fields again on unbind.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.mainTabLayout = Utils.findRequiredViewAsType(source, R.id.main_bottom_tab_layout, "field 'mainTabLayout'", TabLayout.class);
        target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'mainViewPager'", ViewPager.class);
        target.mainRLRoot = Utils.findRequiredViewAsType(source, R.id.main_rl_root, "field 'mainRLRoot'", RelativeLayout.class);
        target.mainBottomLine = Utils.findRequiredView(source, R.id.main_bottom_line, "field 'mainBottomLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // A null target means the bindings were already released, so a second unbind throws
        // instead of passing silently.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mainTabLayout = null;
            target.mainViewPager = null;
            target.mainRLRoot = null;
            target.mainBottomLine = null;
        }
    }

}
