/*
 * Binds the views of ModifyPasswordByPasswordActivity for Butter Knife. The constructor resolves
 * each of the activity's eleven BindView ids inside the passed root view and assigns the result to
 * the matching field. unbind nulls them all again. A binding instance can be unbound only once.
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

public class ModifyPasswordByPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and the first unbind. Clearing it is how a repeated unbind is
     * detected.
     */
    private ModifyPasswordByPasswordActivity target;

    /**
     * UI-thread only. Each required lookup throws, naming the field from its description string,
     * when the id is missing or the view has a different class. Fields are set in order, so an
     * error partway through leaves the earlier ones assigned.
     */
    @UiThread
    public ModifyPasswordByPasswordActivity_ViewBinding(ModifyPasswordByPasswordActivity modifyPasswordByPasswordActivity, View view) {
        this.target = modifyPasswordByPasswordActivity;
        // Requests tv_back as DrawableCenterTextView, which the layout must match for this id.
        modifyPasswordByPasswordActivity.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", DrawableCenterTextView.class);
        modifyPasswordByPasswordActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        modifyPasswordByPasswordActivity.ivDownloadManager = Utils.findRequiredViewAsType(view, R.id.iv_download_manager, "field 'ivDownloadManager'", ImageView.class);
        modifyPasswordByPasswordActivity.ivShowPassword = Utils.findRequiredViewAsType(view, R.id.iv_show_password, "field 'ivShowPassword'", ImageView.class);
        modifyPasswordByPasswordActivity.ivDeleteOldPwd = Utils.findRequiredViewAsType(view, R.id.iv_delete_old_pwd, "field 'ivDeleteOldPwd'", ImageView.class);
        modifyPasswordByPasswordActivity.etOldPwd = Utils.findRequiredViewAsType(view, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
        modifyPasswordByPasswordActivity.ivShowOldpassword = Utils.findRequiredViewAsType(view, R.id.iv_show_oldpassword, "field 'ivShowOldpassword'", ImageView.class);
        modifyPasswordByPasswordActivity.ivDeletePwd = Utils.findRequiredViewAsType(view, R.id.iv_delete_pwd, "field 'ivDeletePwd'", ImageView.class);
        modifyPasswordByPasswordActivity.etPwd = Utils.findRequiredViewAsType(view, R.id.et_pwd, "field 'etPwd'", EditText.class);
        modifyPasswordByPasswordActivity.tvSubmit = Utils.findRequiredViewAsType(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        modifyPasswordByPasswordActivity.tvUseCode = Utils.findRequiredViewAsType(view, R.id.tv_use_code, "field 'tvUseCode'", TextView.class);
    }

    /**
     * Lets the activity's views be released. Because of CallSuper, subclasses overriding this must
     * invoke it.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        ModifyPasswordByPasswordActivity modifyPasswordByPasswordActivity = this.target;
        // Guards against double release by throwing when target was already cleared.
        if (modifyPasswordByPasswordActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields are, so a later call hits the guard above.
        this.target = null;
        modifyPasswordByPasswordActivity.tvBack = null;
        modifyPasswordByPasswordActivity.tvTitle = null;
        modifyPasswordByPasswordActivity.ivDownloadManager = null;
        modifyPasswordByPasswordActivity.ivShowPassword = null;
        modifyPasswordByPasswordActivity.ivDeleteOldPwd = null;
        modifyPasswordByPasswordActivity.etOldPwd = null;
        modifyPasswordByPasswordActivity.ivShowOldpassword = null;
        modifyPasswordByPasswordActivity.ivDeletePwd = null;
        modifyPasswordByPasswordActivity.etPwd = null;
        modifyPasswordByPasswordActivity.tvSubmit = null;
        modifyPasswordByPasswordActivity.tvUseCode = null;
    }
}
