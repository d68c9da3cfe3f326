package com.ralbetec.jalnoren.recommendapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * ButterKnife binding for Main: copies views from source into the target's fields.
 */
public class Main_ViewBinding implements Unbinder {
  private Main target;

  @UiThread
  public Main_ViewBinding(Main target, View source) {
    this.target = target;

    // Each findRequired call throws if the id is missing or the view has another type, so the
    // layout must define all five.
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", ViewGroup.class);
    target.iv_open = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'iv_open'", ImageButton.class);
    target.tv_skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    target.tv_ad_open_sign = Utils.findRequiredViewAsType(source, R.id.tv_ad_open_sign, "field 'tv_ad_open_sign'", TextView.class);
    target.iv_bg_main_bottom = Utils.findRequiredView(source, R.id.iv_bg_main_bottom, "field 'iv_bg_main_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Main target = this.target;
    // unbind may run only once; a second call throws. Clearing the fields lets the views be
    // collected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_container = null;
    target.iv_open = null;
    target.tv_skip = null;
    target.tv_ad_open_sign = null;
    target.iv_bg_main_bottom = null;
  }
}
