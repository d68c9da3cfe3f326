/*
 * Screen that hosts SleepFragment under a toolbar with a back button and a fixed title. initView
 * shows the toolbar, fetches its left, title and right views, configures them in setupToolbar, and
 * adds the fragment only on a fresh start. The toolbar back button and the hardware back key both
 * send an analytics event and finish the activity.
 */
package com.ralbetec.jalnoren.android.mainvideo.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;

/**
 * Description :设置-禁止观看时间配置界面
 */
public class SleepActivity extends BaseActivity {
    private TextView backButton;
    private TextView titleView;
    private TextView rightView;

    private void setupToolbar() {
        // Each toolbar view is configured only when it is present.
        if (null != backButton) {
            Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first; without bounds the icon would draw nothing.
            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
            backButton.setCompoundDrawablePadding(12);
            backButton.setCompoundDrawables(backDrawable, null, null, null);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().onEvent(SleepActivity.this, "c006", "sleep_control", "点击返回");

                    finish();
                }
            });
        }
        if (null != titleView) {
            titleView.setText("禁止观看时间");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity_main;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getToolbar().setVisibility(View.VISIBLE);
        backButton = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();
        setupToolbar();
        // On recreation the fragment manager restores the existing SleepFragment, so adding
        // another one would stack a duplicate.
        if (null != savedInstanceState) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SleepFragment fragment = new SleepFragment();
        ft.add(R.id.setting_fl_fragment, fragment);
        // commitAllowingStateLoss lets the commit go ahead even when the activity state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here so the event is logged before finishing. Returning true
        // stops the default handling; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsTracker.getInstance().onEvent(SleepActivity.this, "c006", "sleep_control", "返回");

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
