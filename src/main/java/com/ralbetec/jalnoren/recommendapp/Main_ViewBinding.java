/*
 * Binds Main's view fields to views found by id under the given root view, and clears them on
 * unbind. Each required lookup throws if the id is missing, and the typed lookups also throw if
 * the view has a different type.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Main_ViewBinding implements Unbinder {
  private Main target;

  @UiThread
  public Main_ViewBinding(Main target, View source) {
    this.target = target;

    target.adContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'adContainer'", ViewGroup.class);
    target.openImageButton = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'openImageButton'", ImageButton.class);
    target.skipText = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'skipText'", TextView.class);
    target.adOpenSign = Utils.findRequiredViewAsType(source, R.id.tv_ad_open_sign, "field 'adOpenSign'", TextView.class);
    // Bound as a plain View with no type check, unlike the other four fields.
    target.bottomBackground = Utils.findRequiredView(source, R.id.iv_bg_main_bottom, "field 'bottomBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws IllegalStateException.
    // Afterwards Main holds no references to these views.
    Main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
    target.openImageButton = null;
    target.skipText = null;
    target.adOpenSign = null;
    target.bottomBackground = null;
  }
}
