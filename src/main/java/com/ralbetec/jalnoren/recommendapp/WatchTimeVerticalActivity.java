/*
 * Shows a full-screen watch-time reminder that starts a warning sound in initData and stops it on
 * unlock, double-back exit or destroy. The intent extra "type" controls leaving: with 1, onKeyDown
 * skips all key handling; otherwise the back key needs two presses within 2000 ms. A long press on
 * the unlock text resets the play count to 0. For type 0 it also opens HomeActivity before
 * finishing.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnLongClick;

import com.ralbetec.jalnoren.android.mainvideo.util.Mp3Util;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.DeviceUtil;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;

/**
 * 观看时长提醒页
 */
public class WatchTimeVerticalActivity extends BaseActivity {

    @BindView(R.id.main_rl_video_player_watch_time)
    RelativeLayout rl_video_player_watch_time;
    @BindView(R.id.main_tv_video_player_watch_time_unlock)
    TextView tv_video_player_watch_time_unlock;

    /**
     * Read from the intent extra "type"; defaults to 0 when the extra is absent.
     */
    private int watchType;
    private long lastBackPressTime = 0;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupWindow() {
        super.setupWindow();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!DeviceUtil.isStatusBarUnsupported()) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.common_black));
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        topLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_watch_time;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        watchType = getIntent().getIntExtra("type", 0);
        Mp3Util.play(context, Mp3Util.Mp3.WATCH_TIME_AUDIO);
    }

    @Override
    protected void onDestroy() {
        Mp3Util.stop();
        super.onDestroy();
    }

    @Override
    public void loadData() {

    }

    /**
     * type 为 1 时屏蔽按键，否则需连按两次返回键才退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (1 == watchType) {
            // Returning false without calling super means the default back handling does not run
            // either.
            return false;
        }
        // Requiring a repeat count of 0 ignores the auto-repeat events sent while the key is held
        // down.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress(){
        // lastBackPressTime starts at 0, so the first press always shows the toast. Example: a
        // press at t=0 records the time, a second at t=1500 exits, and one at t=2500 restarts the
        // cycle.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(this, "再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AnalyticsTracker.getInstance().recordEvent(this, "c013", "unlock_fail", "退出应用");
            Mp3Util.stop();
            finish();
        }
    }

    @OnLongClick(R.id.main_tv_video_player_watch_time_unlock)
    boolean doUnLock() {
        // Resetting the count clears the play-count condition that SplashActivity.getSplashType
        // uses for type 3.
        SettingManager.getInstance().setPlayCount(0);
        Mp3Util.stop();
        if (watchType == 0) {
            startActivity(new Intent(context, HomeActivity.class));
        }
        finish();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
