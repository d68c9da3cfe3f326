/*
 * Wires the activity's view fields to their layout views. The constructor looks up each required
 * id in the source view and assigns it to the matching field with that field's type. unbind()
 * nulls every one of those fields and clears the stored target, so a second unbind() call throws.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.activity;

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
     * Holds the activity between construction and unbind. A null value means the bindings are
     * already cleared.
     */
    private ThirdBindPhoneActivity target;

    @UiThread
    public ThirdBindPhoneActivity_ViewBinding(ThirdBindPhoneActivity target, View source) {
        this.target = target;

        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", DrawableCenterTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivDownloadManager = Utils.findRequiredViewAsType(source, R.id.iv_download_manager, "field 'ivDownloadManager'", ImageView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifyCode, "field 'etVerifyCode'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.tvBindphoneTip = Utils.findRequiredViewAsType(source, R.id.tv_bindphone_tip, "field 'tvBindphoneTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Takes a local copy and clears the stored target before nulling the fields. This makes
        // any repeated unbind fail at the null check.
        ThirdBindPhoneActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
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
        target.tvBindphoneTip = null;
    }
}
