/*
 * Butter Knife binder for AccountAndSafeActivity. The constructor finds each required view in
 * source by id, casts it to the field's type and assigns it to the activity's package-visible
 * field. unbind clears those fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.InfoRelativeLayout;

/**
 * 账号安全
 */

public class AccountAndSafeActivity_ViewBinding implements Unbinder {
    private AccountAndSafeActivity target;

    @UiThread
    public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout lacks the id or the view has a different
        // type. The quoted field name is used in that error message.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", DrawableCenterTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivDownloadManager = Utils.findRequiredViewAsType(source, R.id.iv_download_manager, "field 'ivDownloadManager'", ImageView.class);
        target.irPhone = Utils.findRequiredViewAsType(source, R.id.ir_phone, "field 'irPhone'", InfoRelativeLayout.class);
        target.irWechat = Utils.findRequiredViewAsType(source, R.id.ir_wechat, "field 'irWechat'", InfoRelativeLayout.class);
        target.irQq = Utils.findRequiredViewAsType(source, R.id.ir_qq, "field 'irQq'", InfoRelativeLayout.class);
        target.irWeibo = Utils.findRequiredViewAsType(source, R.id.ir_weibo, "field 'irWeibo'", InfoRelativeLayout.class);
        target.irXiaomi = Utils.findRequiredViewAsType(source, R.id.ir_xiaomi, "field 'irXiaomi'", InfoRelativeLayout.class);
        target.irPassword = Utils.findRequiredViewAsType(source, R.id.ir_password, "field 'irPassword'", InfoRelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountAndSafeActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the null check above catches any repeated
        // unbind.
        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.ivDownloadManager = null;
        target.irPhone = null;
        target.irWechat = null;
        target.irQq = null;
        target.irWeibo = null;
        target.irXiaomi = null;
        target.irPassword = null;
    }
}
