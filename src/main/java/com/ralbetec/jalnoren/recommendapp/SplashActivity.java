/*
 * Runs the launch screen and decides whether a splash is shown at all. setupWindow sets
 * isRootLaunch and isWithinBackgroundWindow. On a return from background, it finishes the activity
 * at once unless the configured interval since AppApplication.outTime has passed and neither music
 * nor background video is playing. loadData reads those two flags: when a splash is due it plays
 * the splash sound, starts the presenter, and either jumps to the audio player (notification
 * launch with music active) or adds an AdSplashFragment. getSplashType picks the splash variant
 * from settings, and only variant 0 passes a target activity name to the fragment.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;

import com.ralbetec.jalnoren.android.ad.util.AdDataUtil;
import com.ralbetec.jalnoren.android.audio.MusicService;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.android.mainvideo.util.Mp3Util;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.VideoPlayActivity;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.common.CommonManager;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.util.DeviceUtil;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.newui.mvp.SplashContract;
import com.ralbetec.jalnoren.recommendapp.newui.mvp.SplashPresenter;

public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    private AdSplashFragment splashFragment;

    /**
     * Stays true for a cold start; setupWindow clears it when the activity is not the root of its
     * task.
     */
    private boolean isRootLaunch = true;
    //是否仍在后台间隔时间以内
    private boolean isWithinBackgroundWindow = true;
    @Override
    protected IPresenter createPresenter() {
        return newPresenter();
    }

    protected SplashContract.Presenter newPresenter(){
        return new SplashPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_splash;
    }

    @Override
    protected void setupWindow() {
        // Activity是否为任务栈的根
        if (!isTaskRoot()) {
            isRootLaunch = false;

            long curTime = System.currentTimeMillis();

            // The interval comes back in seconds and is turned into milliseconds, e.g. 120 becomes
            // 120000. The second argument only switches on the debug-ad flag.
            int time = AdDataUtil.getSplashIntervalTime(context, DeveloperHelper.getDefault().isShowDebugAdData() ? 71 : 78) * 1000;
            // A result of 0 means no interval was configured, so the "bg_time" value is used, with
            // 300000 ms (5 minutes) as its default.
            time = time == 0 ? DeveloperHelper.getDefault().translate("bg_time", 5 * 60 * 1000) : time;

            // Example: outTime 6 minutes ago, a 5-minute window and nothing playing clears the
            // flag, so loadData shows the splash. Otherwise showSplashAd(false) finishes this
            // activity and the user returns to the previous screen.
            if (curTime - AppApplication.outTime >= time
                    && !MusicService.isPlaying
                    && !VideoPlayActivity.isBackgroundMode) {
                isWithinBackgroundWindow = false;
            } else {
                // finish is only requested here; the rest of setupWindow, including the status bar
                // colour, still runs.
                showSplashAd(false);
            }

        } else {
            AnalyticsTracker.getInstance().recordEvent(this, "G021", "start", "正常启动");
        }
        super.setupWindow();

        if(SettingManager.getInstance().isThemeStatusBarEnabled()&&!DeviceUtil.isStatusBarUnsupported()){
            StatusBarUtil.setColor(this, Color.parseColor("#26ff9f00"));
        }else {
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.common_white));
        }
    }
    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //闪屏页默认隐藏顶部
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        boolean isTimeToSplash = false;
        // True for a cold start or an expired background window; a return within the window leaves
        // it false.
        if(isRootLaunch || !isWithinBackgroundWindow){
            isTimeToSplash = true;
        }
        Intent intent = getIntent();
        // Starts true so that a missing intent counts as a notification launch. With an intent,
        // the extra defaults to false.
        boolean isFromNotify = true;
        if(intent!=null) {
            isFromNotify = intent.getBooleanExtra("from-notify", false);
        }
        
        if(isTimeToSplash){
            CommonManager.initialize();

            Mp3Util.play(context, Mp3Util.Mp3.SPLASH);
            ((SplashContract.Presenter)presenter).start();
        }
        if(isTimeToSplash){
            AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            boolean isMusicPlaying = am.isMusicActive();//判断音频是否开启
            // Both conditions are needed: a notification launch while audio is already active
            // continues in the audio player instead of showing the splash.
            if (isFromNotify&&isMusicPlaying){
                ArouterNavigator.getInstance().build("/audioplay/main")
                        .withBoolean("continue_play",true)
                        .navigation();
                finish();
            } else {
                showSplashAd(isTimeToSplash);
            }
        } else {
            // In this branch setupWindow has already asked to finish the activity, yet a
            // notification launch is still routed to the audio player.
            if (isFromNotify){
                ArouterNavigator.getInstance().build("/audioplay/main")
                        .withBoolean("continue_play",true)
                        .navigation();
            }
        }
    }

    /**
     * 展示时添加闪屏广告页，否则直接结束当前页
     * @param shouldShowSplash 是否展示闪屏页
     */
    private void showSplashAd(boolean shouldShowSplash) {
        // 16 is only the initial capacity of the bundle, not a limit.
        Bundle bundle = new Bundle(16);
        Intent intent = null;

        boolean isLastIsHome = "com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity".equals(AppApplication.lastActivity);

        boolean isFromVideoPlay = "com.ralbetec.jalnoren.android.mainvideo.videoplay.VideoPlayActivity".equals(AppApplication.lastActivity);

        // Only type 0 sets className; types 1 to 3 give the fragment an empty bundle.
        switch (getSplashType()) {
            case 0: {
                if(shouldShowSplash) {
                    if (isRootLaunch || isLastIsHome || isFromVideoPlay) {//正常启动和从视频播放切屏回来不关心lastActivity
                        bundle.putString("className", "com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity");
                    } else {
                        bundle.putString("className", AppApplication.lastActivity);
                    }
                }
            }
            break;
            default:
                break;
        }

        if (shouldShowSplash) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            splashFragment = new AdSplashFragment();
            splashFragment.setArguments(bundle);
            transaction.add(R.id.splash_fl_container, splashFragment);
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, where commit would throw.
            transaction.commitAllowingStateLoss();
        } else {
            if(intent != null) {
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * 判断此次是否使用特殊闪屏页
     */
    private int getSplashType() {

        // The "HH:mm" format is zero-padded 24-hour time, so plain string comparison orders times
        // correctly, e.g. "09:05" sorts before "21:00".
        String now = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();

        SettingManager settingManager = SettingManager.getInstance();

        int type = 0;

        if (settingManager.isTimedLockEnabled()) {
            // OR lets the lock period run past midnight: with 21:00 to 07:00, both "22:30" and
            // "06:00" count as locked. A period with start before end uses AND.
            String lockStart = settingManager.getLockStartTime();
            String lockEnd = settingManager.getLockEndTime();
            boolean inLock = lockStart.compareTo(lockEnd) < 0
                    ? (now.compareTo(lockStart) >= 0 && now.compareTo(lockEnd) < 0)
                    : (now.compareTo(lockStart) >= 0 || now.compareTo(lockEnd) < 0);
            if (inLock) {//定时锁屏时段
                type = 1;
            } else {
                type = 0;
            }
        } else {
            type = 0;
        }

        // The special splash is considered only outside a lock period. Its window is tested with
        // AND alone, so it matches only when start sorts before end.
        if (type == 0 && settingManager.isSpecialSplashEnabled()) {
            if (now.compareTo(settingManager.getSpecialSplashStartTime()) >= 0 && now.compareTo(settingManager.getSpecialSplashEndTime()) < 0) {//特殊闪屏时段
                type = 2;
            } else {
                type = 0;
            }
        }

        // Forcing the normal splash overrides types 1 and 2. It is applied before the play-count
        // check, so type 3 can still result.
        if (settingManager.isNormalSplashForced()) {
            type = 0;
        }
        if (type == 0 && 1 == settingManager.getWatchLimitMode()) {//播放计数方式生效
            // A limit of 0 disables this check; with a limit of 5, a play count of 5 yields type
            // 3. WatchTimeVerticalActivity's unlock resets the count to 0, which clears this
            // condition.
            if(settingManager.getPlayCountLimit()!=0&&settingManager.getPlayCount() >= settingManager.getPlayCountLimit()) {
                type = 3;
            }
        }

        return type;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling super, so Activity's own onKeyDown handling
        // never runs on this screen.
        boolean intercept = false;
        return intercept;
    }

}
