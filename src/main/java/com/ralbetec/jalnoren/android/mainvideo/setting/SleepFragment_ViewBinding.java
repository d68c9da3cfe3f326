/*
 * Binds the views of SleepFragment's layout to its fields and wires the four time rows to its
 * popup-opening methods, using ButterKnife helpers that throw with the given description when a
 * required view is missing or has the wrong type. unbind reverses this: it nulls the fragment's
 * view fields, removes the row listeners and clears the target. The constructor needs the inflated
 * root view, and unbind may be called only once.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.widget.SwitchView;

public class SleepFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value means the bindings have already been released.
     */
    private SleepFragment target;

    /**
     * The four clickable rows are kept here so that unbind can remove their click listeners.
     */
    private View nightSleepView;
    private View nightRiseView;
    private View daySleepView;
    private View dayRiseView;

    @UiThread
    public SleepFragment_ViewBinding(final SleepFragment target, View view) {
        this.target = target;

        target.sv_sleep_night = Utils.findRequiredViewAsType(view, R.id.setting_sv_sleep_night, "field 'sv_sleep_night'", SwitchView.class);
        // The description names both the field and the method, so an error about a missing view
        // says what required it.
        View nightSleepView = Utils.findRequiredView(view, R.id.setting_rl_sleep_night_sleep, "field 'rl_sleep_night_sleep' and method 'showSleepNightSleepPopupWindow'");
        target.rl_sleep_night_sleep = Utils.castView(nightSleepView, R.id.setting_rl_sleep_night_sleep, "field 'rl_sleep_night_sleep'", RelativeLayout.class);
        this.nightSleepView = nightSleepView;
        // DebouncingOnClickListener drops a click that arrives right after another, so a quick
        // double tap calls the popup method once.
        nightSleepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSleepNightSleepPopupWindow();
            }
        });
        target.tv_sleep_night_sleep = Utils.findRequiredViewAsType(view, R.id.setting_tv_sleep_night_sleep, "field 'tv_sleep_night_sleep'", TextView.class);
        View nightRiseView = Utils.findRequiredView(view, R.id.setting_rl_sleep_night_rise, "field 'rl_sleep_night_rise' and method 'showSleepNightRisePopupWindow'");
        target.rl_sleep_night_rise = Utils.castView(nightRiseView, R.id.setting_rl_sleep_night_rise, "field 'rl_sleep_night_rise'", RelativeLayout.class);
        this.nightRiseView = nightRiseView;
        nightRiseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSleepNightRisePopupWindow();
            }
        });
        target.tv_sleep_night_rise = Utils.findRequiredViewAsType(view, R.id.setting_tv_sleep_night_rise, "field 'tv_sleep_night_rise'", TextView.class);
        target.sv_sleep_day = Utils.findRequiredViewAsType(view, R.id.setting_sv_sleep_day, "field 'sv_sleep_day'", SwitchView.class);
        View daySleepView = Utils.findRequiredView(view, R.id.setting_rl_sleep_day_sleep, "field 'rl_sleep_day_sleep' and method 'showSleepDaySleepPopupWindow'");
        target.rl_sleep_day_sleep = Utils.castView(daySleepView, R.id.setting_rl_sleep_day_sleep, "field 'rl_sleep_day_sleep'", RelativeLayout.class);
        this.daySleepView = daySleepView;
        daySleepView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSleepDaySleepPopupWindow();
            }
        });
        target.tv_sleep_day_sleep = Utils.findRequiredViewAsType(view, R.id.setting_tv_sleep_day_sleep, "field 'tv_sleep_day_sleep'", TextView.class);
        View dayRiseView = Utils.findRequiredView(view, R.id.setting_rl_sleep_day_rise, "field 'rl_sleep_day_rise' and method 'showSleepDayRisePopupWindow'");
        target.rl_sleep_day_rise = Utils.castView(dayRiseView, R.id.setting_rl_sleep_day_rise, "field 'rl_sleep_day_rise'", RelativeLayout.class);
        this.dayRiseView = dayRiseView;
        dayRiseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showSleepDayRisePopupWindow();
            }
        });
        target.tv_sleep_day_rise = Utils.findRequiredViewAsType(view, R.id.setting_tv_sleep_day_rise, "field 'tv_sleep_day_rise'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SleepFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later unbind call fails the
        // check above.
        this.target = null;
        target.sv_sleep_night = null;
        target.rl_sleep_night_sleep = null;
        target.tv_sleep_night_sleep = null;
        target.rl_sleep_night_rise = null;
        target.tv_sleep_night_rise = null;
        target.sv_sleep_day = null;
        target.rl_sleep_day_sleep = null;
        target.tv_sleep_day_sleep = null;
        target.rl_sleep_day_rise = null;
        target.tv_sleep_day_rise = null;

        // Each listener is removed before the row reference is dropped, so the row no longer holds
        // a reference to the fragment through its listener.
        nightSleepView.setOnClickListener(null);
        nightSleepView = null;
        nightRiseView.setOnClickListener(null);
        nightRiseView = null;
        daySleepView.setOnClickListener(null);
        daySleepView = null;
        dayRiseView.setOnClickListener(null);
        dayRiseView = null;

    }
}
