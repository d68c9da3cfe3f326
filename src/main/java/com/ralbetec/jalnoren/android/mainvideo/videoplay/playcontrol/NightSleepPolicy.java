/*
 * An IVideoPolicy deriving a millisecond interval from the night sleep start and end times in
 * settings; on interrupt it calls the listener with code 1. getPolicyTime rereads settings on
 * every call and returns Integer.MAX_VALUE when sleep limits are disabled or night sleep is off.
 * The policy does not repeat and ignores setPolicyTime.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol;

import android.text.format.DateFormat;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.VideoPolicyListener;
import com.ralbetec.jalnoren.android.videocore.policy.IVideoPolicy;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 夜晚休眠时间策略
 */

public class NightSleepPolicy implements IVideoPolicy {

    private VideoPolicyListener listener;
    /**
     * Starts at 1,800,000 ms; a parse failure leaves the previous value in place.
     */
    private int remainingMillis = 30 * 60 * 1000;

    public NightSleepPolicy(VideoPolicyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPolicyTime() {
        SettingManager settingManager = SettingManager.getInstance();
        if (!settingManager.isSleepLimitDisabled() && settingManager.isNightSleepEnabled()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Round-tripping now through HH:mm places all three Dates on the same epoch day,
                // so a window such as 22:00 to 06:00 has an end earlier than its start.
                Date watchNow = sdf.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
                Date sleepTimeStart = sdf.parse(settingManager.getNightSleepStartTime());
                Date sleepTimeEnd = sdf.parse(settingManager.getNightSleepEndTime());
                if (watchNow.getTime() < sleepTimeEnd.getTime()) {
                    // Example: start 22:00, end 06:00, now 05:00 gives 05:00 minus 22:00 =
                    // -61,200,000 ms.
                    remainingMillis = (int) (watchNow.getTime() - sleepTimeStart.getTime());
                } else {
                    // Example: start 22:00, end 06:00, now 21:00 gives 22:00 minus 21:00 =
                    // 3,600,000 ms; differences within one day fit in an int.
                    remainingMillis = (int) (sleepTimeStart.getTime() - watchNow.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            remainingMillis = Integer.MAX_VALUE;
        }
        LogUtils.d("test", "NightSleep time: " + remainingMillis);
        return remainingMillis;
    }

    @Override
    public void setPolicyTime(int when) {
    }

    @Override
    public boolean isRepeat() {
        return false;
    }

    @Override
    public void onInterrupt() {
        LogUtils.d("test", "NightSleep interrupt: ");
        listener.videoPolicyInterrupt(1);
    }
}
