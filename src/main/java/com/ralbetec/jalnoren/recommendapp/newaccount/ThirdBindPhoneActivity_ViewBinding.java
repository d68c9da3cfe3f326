/*
 * Connects ThirdBindPhoneActivity's ten view fields to their layout views by id and clears them
 * again. The constructor looks up each view in source and assigns it to the matching field with a
 * type check. unbind nulls every field and can run only once.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

public class ThirdBindPhoneActivity_ViewBinding implements Unbinder {

  /**
   * Set by the constructor and nulled by unbind; its null state marks the bindings as already
   * cleared.
   */
  private ThirdBindPhoneActivity target;

  @UiThread
  public ThirdBindPhoneActivity_ViewBinding(ThirdBindPhoneActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has the wrong type; the quoted text names
    // the field in that error.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'",
        DrawableCenterTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivDownloadManager = Utils.findRequiredViewAsType(source, R.id.iv_download_manager, "field 'ivDownloadManager'",
        ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifyCode, "field 'etVerifyCode'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdBindPhoneActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is cleared first, so any later unbind sees null and throws.
    this.target = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.ivDownloadManager = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.tvCode = null;
    target.tvSubmit = null;
    target.tvSendCode = null;
    target.etVerifyCode = null;
    target.etPassword = null;
  }
}
