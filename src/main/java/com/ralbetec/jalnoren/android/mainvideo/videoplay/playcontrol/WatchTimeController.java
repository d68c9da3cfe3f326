/*
 * Enforces a watch-time limit stored in SettingManager for the player's PlayTimePolicy.
 * getRemainingTime and onWatchTimeAdded derive the remaining time from the stored limit and
 * watched time, and interrupt forwards to the VideoPolicyListener with code 0. The static
 * canInterrupt checks the sleep start and end settings and, shortly after either one, shortens the
 * remaining time instead of allowing an interrupt.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol;

import android.text.format.DateFormat;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.VideoPolicyListener;
import com.ralbetec.jalnoren.android.videocore.policy.PlayTimePolicy;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description:
 * 观看时长控制器
 */
public class WatchTimeController implements PlayTimePolicy {
    //可观看时间(ms)
    private int remainingWatchTime = 30 * 60 * 1000;
    /**
     * Receives interrupt notifications for this policy.
     */
    private VideoPolicyListener interruptCallback;

    public WatchTimeController(VideoPolicyListener interruptCallback) {
        this.interruptCallback = interruptCallback;
    }

    @Override
    public int getRemainingTime() {
        SettingManager settingManager = SettingManager.getInstance();
        if (settingManager.getWatchLimit() == 0) {
            //采用int最大值，表示无限制
            remainingWatchTime = Integer.MAX_VALUE;
        } else {
            // Example: limit 1,800,000 ms and watched 600,000 ms give 1,200,000 ms remaining.
            remainingWatchTime = settingManager.getWatchLimit() - settingManager.getWatchedTime();
        }
        LogUtils.debug("test", "WatchTime time: " + remainingWatchTime + "_" + settingManager.getWatchedTime());
        return remainingWatchTime;
    }

    @Override
    public void onWatchTimeAdded(int hasWatchedTime) {
        SettingManager settingManager = SettingManager.getInstance();
        int watchedTime = settingManager.getWatchedTime() + hasWatchedTime;
        LogUtils.debug("test", "player watch onPause = " + hasWatchedTime + "-" + watchedTime + "_" + settingManager.getWatchedTime() + "_" + settingManager.getWatchLimit());
        if (watchedTime <= settingManager.getWatchLimit()) {
            settingManager.setWatchedTime(watchedTime);
        }
        remainingWatchTime = settingManager.getWatchLimit() - watchedTime;
    }

    @Override
    public boolean isPolicyEnabled() {
        return true;
    }

    @Override
    public void interrupt() {
        LogUtils.debug("test", "watch interrupt: ");
        interruptCallback.videoPolicyInterrupt(0);
    }


    /**
     * 检查当前时间是否在睡眠开始/结束时间之后10分钟内
     *
     * @return 在该时间段内时返回false，否则返回true
     */
    public static boolean canInterrupt() {
        SettingManager settingManager = SettingManager.getInstance();
        try {
            // The current time and the sleep times are parsed with the same HH:mm pattern, so
            // their differences measure only time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date current = sdf.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
            List<Date> dates = new ArrayList<>();
            if (settingManager.isSleepStartEnabled()) {
                String startTime = settingManager.getSleepStart();
                //24:00按00:00处理
                if ("24:00".equals(startTime)) {
                    startTime = "00:00";
                }
                Date startDate = sdf.parse(startTime);
                dates.add(startDate);
            }
            if (settingManager.isSleepEndEnabled()) {
                Date endDate = sdf.parse(settingManager.getSleepEnd());
                dates.add(endDate);
            }
            if (!dates.isEmpty()) {
                // The end time is tried only when the current time is not within 10 minutes past
                // the start time.
                long minTime = current.getTime() - dates.get(0).getTime();

                LogUtils.debug("test", "isCanInterrupt: " + minTime);
                for (int i = 1; i < dates.size(); i++) {
                    if (minTime < 0 || minTime > 10 * 60 * 1000)
                        minTime = current.getTime() - dates.get(i).getTime();
                }
                LogUtils.debug("test", "isCanInterrupt2: " + minTime);
                // Sets watched time so the remaining time becomes 660,000 − minTime. Example: 3
                // minutes after the sleep time, minTime is 180,000 and 480,000 ms (8 minutes)
                // remain.
                if (minTime >= 0 && minTime <= 10 * 60 * 1000) {
                    //只扣除到规定睡眠时间的大概时长
                    settingManager.setWatchedTime(settingManager.getWatchLimit() - (int) (10 * 60 * 1000 - minTime + 60 * 1000));
                    return false;
                }
            }
        } catch (Exception e) {
            // A parse failure leaves the result true.
            e.printStackTrace();
        }
        return true;
    }
}
