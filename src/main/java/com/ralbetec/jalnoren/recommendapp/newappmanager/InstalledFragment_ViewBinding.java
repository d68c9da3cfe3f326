/*
 * Connects InstalledFragment to its layout by looking up the fragment's eight view fields by id in
 * the constructor and setting them back to null in unbind. No click handlers are connected here,
 * because the fragment sets its own listeners in initViews. unbind clears target first, so a
 * second call throws IllegalStateException.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

public class InstalledFragment_ViewBinding implements Unbinder {
  private InstalledFragment target;

  @UiThread
  public InstalledFragment_ViewBinding(InstalledFragment target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id or a view of the wrong class fails at
    // bind time rather than later in the fragment.
    target.tv_check_sort = Utils.findRequiredViewAsType(source, R.id.tv_check_sort, "field 'tv_check_sort'", TextView.class);
    target.iv_sort_arrow = Utils.findRequiredViewAsType(source, R.id.iv_sort_arrow, "field 'iv_sort_arrow'", ImageView.class);
    target.tv_arraymode = Utils.findRequiredViewAsType(source, R.id.tv_arraymode, "field 'tv_arraymode'", TextView.class);
    target.iv_arraymode = Utils.findRequiredViewAsType(source, R.id.iv_arraymode, "field 'iv_arraymode'", ImageView.class);
    target.rvApp = Utils.findRequiredViewAsType(source, R.id.rv_app, "field 'rvApp'", RecyclerView.class);
    target.rlSort = Utils.findRequiredViewAsType(source, R.id.rl_sort, "field 'rlSort'", RelativeLayout.class);
    target.rlRootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rlRootview'", RelativeLayout.class);
    target.tvUninstall = Utils.findRequiredViewAsType(source, R.id.tv_uninstall, "field 'tvUninstall'", DrawableCenterTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstalledFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are cleared; no listeners were attached by this binding, so
    // none need to be removed.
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
