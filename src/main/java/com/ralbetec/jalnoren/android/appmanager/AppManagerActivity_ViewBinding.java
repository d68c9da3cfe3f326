/*
 * Butter Knife binding for AppManagerActivity: the constructor looks up the pager and indicator in
 * the source view and assigns them to the activity fields, and unbind clears both fields once.
 */
package com.ralbetec.jalnoren.android.appmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.vp_appmanger = Utils.findRequiredViewAsType(source, R.id.appmanager_vp_appmanager, "field 'vp_appmanger'", ViewPager.class);
    target.vpi_appmanger = Utils.findRequiredViewAsType(source, R.id.appmanager_vpi_appmanager, "field 'vpi_appmanger'", ViewPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerActivity target = this.target;
    // A second unbind throws instead of clearing again, because the first call nulls the target
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_appmanger = null;
    target.vpi_appmanger = null;
  }
}
