/*
 * Wires a ParentControlFragment to its layout. The constructor looks up each required view by id
 * and stores it in the fragment's field. It also sets debounced click listeners on the five picker
 * rows, which call the fragment's matching show method. The five row views are kept here as well,
 * so unbind can remove their listeners. unbind must be called exactly once: afterwards the
 * fragment's view fields are null, and a second call throws. The binding holds the fragment until
 * unbind.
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

/**
 * Binds the views of a ParentControlFragment to its fields and routes the rows' clicks to its
 * picker methods.
 */
public class ParentControlFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the null check in unbind relies on it to refuse a second call.
     */
    private ParentControlFragment target;
    /**
     * Kept so unbind can clear this row's listener, which captures the fragment; the fragment's
     * own field is nulled separately.
     */
    private View rl_sleep_night_sleepView;
    private View rl_sleep_night_riseView;
    private View rl_sleep_day_sleepView;
    private View rl_sleep_day_riseView;
    private View rl_watch_timeView;

    @UiThread
    public ParentControlFragment_ViewBinding(final ParentControlFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted text names the field in that error.
        target.sv_sleep_day = Utils.findRequiredViewAsType(source, R.id.sv_sleep_day, "field 'sv_sleep_day'", SwitchView.class);
        target.sv_sleep_night = Utils.findRequiredViewAsType(source, R.id.sv_sleep_night, "field 'sv_sleep_night'", SwitchView.class);
        target.tv_sleep_day_sleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep_day_sleep, "field 'tv_sleep_day_sleep'", TextView.class);
        target.tv_sleep_day_rise = Utils.findRequiredViewAsType(source, R.id.tv_sleep_day_rise, "field 'tv_sleep_day_rise'", TextView.class);
        target.tv_watch_time = Utils.findRequiredViewAsType(source, R.id.tv_watch_time, "field 'tv_watch_time'", TextView.class);
        target.tv_sleep_night_sleep = Utils.findRequiredViewAsType(source, R.id.tv_sleep_night_sleep, "field 'tv_sleep_night_sleep'", TextView.class);
        target.tv_sleep_night_rise = Utils.findRequiredViewAsType(source, R.id.tv_sleep_night_rise, "field 'tv_sleep_night_rise'", TextView.class);
        target.sv_blue_filter = Utils.findRequiredViewAsType(source, R.id.sv_blue_filter, "field 'sv_blue_filter'", SwitchView.class);
        // findRequiredView finds the row once, and castView checks it is a RelativeLayout before
        // it is stored. The same view object then gets the click listener.
        view = Utils.findRequiredView(source, R.id.rl_sleep_night_sleep, "field 'rl_sleep_night_sleep' and method 'showSleepNightSleepPopupWindow'");
        target.rl_sleep_night_sleep = Utils.castView(view, R.id.rl_sleep_night_sleep, "field 'rl_sleep_night_sleep'", RelativeLayout.class);
        rl_sleep_night_sleepView = view;
        // DebouncingOnClickListener drops clicks that follow too quickly, so a fast double tap
        // opens the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSleepNightSleepPopupWindow();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sleep_night_rise, "field 'rl_sleep_night_rise' and method 'showSleepNightRisePopupWindow'");
        target.rl_sleep_night_rise = Utils.castView(view, R.id.rl_sleep_night_rise, "field 'rl_sleep_night_rise'", RelativeLayout.class);
        rl_sleep_night_riseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSleepNightRisePopupWindow();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sleep_day_sleep, "field 'rl_sleep_day_sleep' and method 'showSleepDaySleepPopupWindow'");
        target.rl_sleep_day_sleep = Utils.castView(view, R.id.rl_sleep_day_sleep, "field 'rl_sleep_day_sleep'", RelativeLayout.class);
        rl_sleep_day_sleepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSleepDaySleepPopupWindow();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_sleep_day_rise, "field 'rl_sleep_day_rise' and method 'showSleepDayRisePopupWindow'");
        target.rl_sleep_day_rise = Utils.castView(view, R.id.rl_sleep_day_rise, "field 'rl_sleep_day_rise'", RelativeLayout.class);
        rl_sleep_day_riseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSleepDayRisePopupWindow();
            }
        });
        // The watch-time row calls showWatchPop, unlike the four sleep rows, which call
        // popup-window methods.
        view = Utils.findRequiredView(source, R.id.rl_watch_time, "field 'rl_watch_time' and method 'showWatchPop'");
        target.rl_watch_time = Utils.castView(view, R.id.rl_watch_time, "field 'rl_watch_time'", RelativeLayout.class);
        rl_watch_timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showWatchPop();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is cleared, so the fields can still be nulled
        // through it.
        ParentControlFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call fails at the null check above.
        this.target = null;
        target.sv_sleep_day = null;
        target.sv_sleep_night = null;
        target.tv_sleep_day_sleep = null;
        target.tv_sleep_day_rise = null;
        target.tv_watch_time = null;
        target.tv_sleep_night_sleep = null;
        target.tv_sleep_night_rise = null;
        target.sv_blue_filter = null;
        target.rl_sleep_night_sleep = null;
        target.rl_sleep_night_rise = null;
        target.rl_sleep_day_sleep = null;
        target.rl_sleep_day_rise = null;
        target.rl_watch_time = null;

        // Listeners are removed before the references are dropped. Each anonymous listener
        // captures the fragment, so a view kept alive elsewhere would otherwise keep the fragment
        // alive too.
        rl_sleep_night_sleepView.setOnClickListener(null);
        rl_sleep_night_sleepView = null;
        rl_sleep_night_riseView.setOnClickListener(null);
        rl_sleep_night_riseView = null;
        rl_sleep_day_sleepView.setOnClickListener(null);
        rl_sleep_day_sleepView = null;
        rl_sleep_day_riseView.setOnClickListener(null);
        rl_sleep_day_riseView = null;
        rl_watch_timeView.setOnClickListener(null);
        rl_watch_timeView = null;
    }
}
