/*
 * Connects ParentControlActivity to its views. The constructor finds the back icon in the source
 * view, stores it in the activity's field and routes its clicks to onViewClicked. unbind clears
 * both, so the activity and the view are released.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.mainvideo.R;

public class ParentControlActivity_ViewBinding implements Unbinder {

    private ParentControlActivity target;
    private View clickView;

    @UiThread
    public ParentControlActivity_ViewBinding(final ParentControlActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.setting_iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.findRequiredViewAsType(view, R.id.setting_iv_back, "field 'iv_back'", ImageView.class);
        clickView = view;
        // The debouncing listener ignores rapid repeated clicks, so a double tap does not open two
        // exit dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ParentControlActivity target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_back = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
