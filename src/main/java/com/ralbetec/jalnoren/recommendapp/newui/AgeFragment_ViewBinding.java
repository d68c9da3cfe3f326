/*
 * Fills the fragment's recycler view and refresh layout from the given root view and clears both
 * on unbind; a second unbind throws IllegalStateException.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ralbetec.jalnoren.recommendapp.R;

public class AgeFragment_ViewBinding implements Unbinder {
  private AgeFragment target;

  @UiThread
  public AgeFragment_ViewBinding(AgeFragment target, View source) {
    this.target = target;

    target.rvAgeRecommend = Utils.findRequiredViewAsType(source, R.id.rv_age_recommend, "field 'rvAgeRecommend'", RecyclerView.class);
    // Each lookup throws if the root lacks the id or the view has another type, so the bound
    // layout must contain both views with these types.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.trl_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAgeRecommend = null;
    // Once this is null, the delayed call in AgeFragment.updateData finds refreshLayout null and
    // skips it.
    target.refreshLayout = null;
  }
}
