/*
 * Looks up the recent screen's list, refresh container and four toolbar controls in an inflated
 * view, and writes them into RecentFragment's fields; unbind sets those fields back to null. The
 * constructor must run on the UI thread after inflation, and unbind may follow it only once.
 */
package com.ralbetec.jalnoren.android.listen.recent;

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

public class RecentFragment_ViewBinding implements Unbinder {
  private RecentFragment target;

  @UiThread
  public RecentFragment_ViewBinding(RecentFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so layout changes
    // fail at bind time and the quoted text names the field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recent_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.recent_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_left = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentFragment target = this.target;
    // A repeat unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_play = null;
  }
}
