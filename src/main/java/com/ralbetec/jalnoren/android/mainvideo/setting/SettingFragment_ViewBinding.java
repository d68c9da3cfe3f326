/*
 * Binds layout views and click handlers to SettingFragment's fields and methods. The constructor
 * looks up each required view by id in source, casts it to the field's type and assigns it. Three
 * rows also get DebouncingOnClickListener instances that call turnToSleep, showWatchPop and
 * turnToPermissionManager, and those row views are kept so their listeners can be removed later.
 * unbind must be called once: it nulls every fragment field and detaches the three listeners, and
 * a second call throws.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.widget.SwitchView;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats a null value as a repeated call.
     */
    private SettingFragment target;

    /**
     * Kept only so unbind can clear the click listener set on this row.
     */
    private View sleepView;
    private View watchTimeView;
    private View permissionView;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description when the id is absent from source. A
        // layout that drops this row therefore fails here at bind time, not later on a null field.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.setting_rl_sleep, "field 'rl_sleep' and method 'turnToSleep'");
        target.rl_sleep = butterknife.internal.Utils.castView(view, R.id.setting_rl_sleep, "field 'rl_sleep'", RelativeLayout.class);
        sleepView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls turnToSleep once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turnToSleep();
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.setting_rl_watch_time, "field 'rl_watch_time' and method 'showWatchPop'");
        target.rl_watch_time = butterknife.internal.Utils.castView(view, R.id.setting_rl_watch_time, "field 'rl_watch_time'", RelativeLayout.class);
        watchTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showWatchPop();
            }
        });
        // The label is bound without a click listener.
        target.tv_watch_time = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_tv_watch_time, "field 'tv_watch_time'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.setting_rl_permission, "field 'rl_permission' and method 'turnToPermissionManager'");
        target.rl_permission = butterknife.internal.Utils.castView(view, R.id.setting_rl_permission, "field 'rl_permission'", RelativeLayout.class);
        permissionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.turnToPermissionManager();
            }
        });
        target.sv_cache = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_sv_cache, "field 'sv_cache'", SwitchView.class);
        target.sv_4g = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_sv_4g, "field 'sv_4g'", SwitchView.class);
        target.sv_4g_download = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_sv_4g_download, "field 'sv_4g_download'", SwitchView.class);
        target.sv_voice = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_sv_voice, "field 'sv_voice'", SwitchView.class);
        target.sv_blue_filter = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_sv_blue_filter, "field 'sv_blue_filter'", SwitchView.class);
        target.view_sd = butterknife.internal.Utils.findRequiredView(source, R.id.setting_view_sd, "field 'view_sd'");
        target.rl_sd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_rl_sd, "field 'rl_sd'", RelativeLayout.class);
        target.sv_sd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.setting_sv_sd, "field 'sv_sd'", SwitchView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is nulled so the fragment no longer holds its views after unbinding.
        target.rl_sleep = null;
        target.rl_watch_time = null;
        target.tv_watch_time = null;
        target.rl_permission = null;
        target.sv_cache = null;
        target.sv_4g = null;
        target.sv_4g_download = null;
        target.sv_voice = null;
        target.sv_blue_filter = null;
        target.view_sd = null;
        target.rl_sd = null;
        target.sv_sd = null;

        // The listeners capture target, so they are removed to stop the views from keeping the
        // fragment reachable.
        sleepView.setOnClickListener(null);
        sleepView = null;
        watchTimeView.setOnClickListener(null);
        watchTimeView = null;
        permissionView.setOnClickListener(null);
        permissionView = null;
    }
}
