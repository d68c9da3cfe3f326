/*
 * Looks up the module detail screen's list, refresh container, list footer, toolbar container and
 * four toolbar controls in an inflated view, and stores them straight into the fragment's fields.
 * unbind later sets those same fields back to null. The constructor must run on the UI thread
 * after the layout is inflated, and unbind may follow it only once.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.widget.CommonFooter;

public class ModuleDetailFragment_ViewBinding implements Unbinder {
  private ModuleDetailFragment target;

  @UiThread
  public ModuleDetailFragment_ViewBinding(ModuleDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so a layout edit that drops or retypes one of these views fails here at bind time; the
    // quoted string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.moduledetail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.moduledetail_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.moduledetail_recyclerView_footer, "field 'footer'", CommonFooter.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
    // The toolbar is looked up as a plain View, so no class check is made for it.
    target.toolbar = Utils.findRequiredView(source, R.id.moduledetail_toolbar, "field 'toolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleDetailFragment target = this.target;
    // A second unbind throws instead of doing nothing, since the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.footer = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_play = null;
    target.toolbar = null;
  }
}
