/*
 * Binds the views of ModifyPasswordByCodeActivity for Butter Knife. The constructor looks up
 * eleven views by id in the given root view and stores each one in the matching activity field.
 * unbind clears those same fields along with the held target. Construction must come first, and a
 * second unbind fails because the first call drops the target.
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

public class ModifyPasswordByCodeActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled. It is non-null from construction until the first unbind,
     * and a null value here is what marks the bindings as cleared.
     */
    private ModifyPasswordByCodeActivity target;

    /**
     * Must run on the UI thread. Each lookup is required: if an id is absent from the tree, or its
     * view is not of the stated class, Butter Knife throws an error naming the field from the
     * description string. Lookups run in order, so a failure on a later id leaves earlier fields
     * already assigned.
     */
    @UiThread
    public ModifyPasswordByCodeActivity_ViewBinding(ModifyPasswordByCodeActivity modifyPasswordByCodeActivity, View view) {
        this.target = modifyPasswordByCodeActivity;
        // tv_back is requested as DrawableCenterTextView, so the layout must use that widget class
        // for this id.
        modifyPasswordByCodeActivity.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", DrawableCenterTextView.class);
        modifyPasswordByCodeActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        modifyPasswordByCodeActivity.ivDownloadManager = Utils.findRequiredViewAsType(view, R.id.iv_download_manager, "field 'ivDownloadManager'", ImageView.class);
        modifyPasswordByCodeActivity.etPhone = Utils.findRequiredViewAsType(view, R.id.et_phone, "field 'etPhone'", EditText.class);
        modifyPasswordByCodeActivity.tvSendCode = Utils.findRequiredViewAsType(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        modifyPasswordByCodeActivity.ivShowPassword = Utils.findRequiredViewAsType(view, R.id.iv_show_password, "field 'ivShowPassword'", ImageView.class);
        modifyPasswordByCodeActivity.ivDeletePassword = Utils.findRequiredViewAsType(view, R.id.iv_delete_password, "field 'ivDeletePassword'", ImageView.class);
        modifyPasswordByCodeActivity.etPassword = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", EditText.class);
        modifyPasswordByCodeActivity.etCode = Utils.findRequiredViewAsType(view, R.id.et_code, "field 'etCode'", EditText.class);
        modifyPasswordByCodeActivity.tvUsePassword = Utils.findRequiredViewAsType(view, R.id.tv_use_password, "field 'tvUsePassword'", TextView.class);
        modifyPasswordByCodeActivity.tvSubmit = Utils.findRequiredViewAsType(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    }

    /**
     * Drops the activity's view references. CallSuper means any override has to call this method.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ModifyPasswordByCodeActivity modifyPasswordByCodeActivity = this.target;
        // A repeated unbind finds target null and throws instead of clearing again.
        if (modifyPasswordByCodeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields is what makes the guard above trip on the next call.
        this.target = null;
        modifyPasswordByCodeActivity.tvBack = null;
        modifyPasswordByCodeActivity.tvTitle = null;
        modifyPasswordByCodeActivity.ivDownloadManager = null;
        modifyPasswordByCodeActivity.etPhone = null;
        modifyPasswordByCodeActivity.tvSendCode = null;
        modifyPasswordByCodeActivity.ivShowPassword = null;
        modifyPasswordByCodeActivity.ivDeletePassword = null;
        modifyPasswordByCodeActivity.etPassword = null;
        modifyPasswordByCodeActivity.etCode = null;
        modifyPasswordByCodeActivity.tvUsePassword = null;
        modifyPasswordByCodeActivity.tvSubmit = null;
    }
}
