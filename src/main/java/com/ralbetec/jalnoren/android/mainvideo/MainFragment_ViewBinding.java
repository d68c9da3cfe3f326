/*
 * Binds MainFragment's view fields to views found in the given layout by id and routes play icon
 * clicks to turnToAudioPlay. unbind clears all four fields and the click listener, and may run
 * only once.
 */
package com.ralbetec.jalnoren.android.mainvideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.core.service.widget.CustomIndicatorTabLayout;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;
    private View playView;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        target.recommendTopTabLayout = Utils.findRequiredViewAsType(source, R.id.recommend_top_tabLayout, "field 'recommendTopTabLayout'", CustomIndicatorTabLayout.class);
        target.recommendTopViewpager = Utils.findRequiredViewAsType(source, R.id.recommend_top_viewpager, "field 'recommendTopViewpager'", ViewPager.class);
        target.toolbar = Utils.findRequiredView(source, R.id.recommend_toolbar, "field 'toolbar'");
        // The play icon fills a field and carries a click method, so the view is kept in playView
        // for unbind to clear its listener.
        view = Utils.findRequiredView(source, R.id.common_toolbar_iv_play, "field 'iv_play' and method 'turnToAudioPlay'");
        target.iv_play = Utils.castView(view, R.id.common_toolbar_iv_play, "field 'iv_play'", ImageView.class);
        playView = view;
        // DebouncingOnClickListener drops taps that arrive right after an earlier one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.turnToAudioPlay();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // A second unbind throws because the target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recommendTopTabLayout = null;
        target.recommendTopViewpager = null;
        target.toolbar = null;
        target.iv_play = null;

        playView.setOnClickListener(null);
        playView = null;
    }
}
