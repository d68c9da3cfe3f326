/*
 * Binds the fragment's pager and dot container by view id and clears them on unbind;
 * findRequiredViewAsType fails if either view is absent or has another type.
 */
package com.ralbetec.jalnoren.android.appdetail.productimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.appdetail.R;

public class ProductImageFragment_ViewBinding implements Unbinder {
  private ProductImageFragment target;

  @UiThread
  public ProductImageFragment_ViewBinding(ProductImageFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.appdetail_view_pager, "field 'viewPager'", ViewPager.class);
    target.ll_dot = Utils.findRequiredViewAsType(source, R.id.appdetail_ll_dot, "field 'll_dot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductImageFragment target = this.target;
    // A second unbind is rejected because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ll_dot = null;
  }
}
