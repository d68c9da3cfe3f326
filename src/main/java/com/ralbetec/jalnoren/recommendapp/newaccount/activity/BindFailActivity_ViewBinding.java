/*
 * Connects BindFailActivity's annotated view fields and click handler to the views inside a given
 * root view. The constructor looks up each required view by id and stores it in the matching
 * activity field. It also gives the cancel and confirm views a debouncing listener that forwards
 * to onViewClicked. unbind reverses this by clearing the activity fields, detaching both listeners
 * and dropping its own references, and it may be called only once.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.widget.CircleImageView;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

public class BindFailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call and
     * throw.
     */
    private BindFailActivity target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View cancelView;
    private View confirmView;

    @UiThread
    public BindFailActivity_ViewBinding(BindFailActivity target,
                                             View source) {
        this.target = target;
        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class, and the quoted field name goes into that error message.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", DrawableCenterTextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivDownloadManager = Utils.findRequiredViewAsType(source, R.id
                .iv_download_manager, "field 'ivDownloadManager'", ImageView.class);
        target.ivHeadImg = Utils.findRequiredViewAsType(source,R.id.iv_head_img,"field 'ivHeadImg'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source,R.id.tv_name,"field 'tvName'", TextView.class);
        target.tvBindtext1 = Utils.findRequiredViewAsType(source,R.id.tv_bindtext1,"field 'tvBindtext1'", TextView.class);
        target.tvBindtext2 = Utils.findRequiredViewAsType(source,R.id.tv_bindtext2,"field 'tvBindtext2'", TextView.class);
        target.tvBindTitle = Utils.findRequiredViewAsType(source,R.id.tv_bind_title,"field 'tvBindTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap calls onViewClicked once. Cancel and confirm share that
        // handler, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindFailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields, so any later unbind call hits the exception above.
        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.ivDownloadManager = null;
        target.ivHeadImg = null;
        target.tvName = null;
        target.tvBindtext1 = null;
        target.tvBindtext2 = null;
        target.tvBindTitle = null;

        // The anonymous listeners capture target, so removing them stops these views from
        // referencing the activity.
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
