/*
 * An IVideoPolicy reporting how many milliseconds remain until the daytime sleep window starts; on
 * interrupt it calls the listener with code 2. getPolicyTime reads the settings on every call, so
 * changed times apply on the next call, and it returns Integer.MAX_VALUE when sleep limits are
 * disabled or day sleep is off. The policy does not repeat and ignores setPolicyTime.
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
 * 白天休眠时间策略
 */

public class DaySleepPolicy implements IVideoPolicy {

    private VideoPolicyListener listener;
    /**
     * Starts at 1,800,000 ms and is overwritten on each call; if parsing throws, the previous
     * value is returned.
     */
    private int remainingMillis = 30 * 60 * 1000;

    public DaySleepPolicy(VideoPolicyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPolicyTime() {
        SettingManager settingManager = SettingManager.getInstance();
        if (!settingManager.isSleepLimitDisabled() && settingManager.isDaySleepEnabled()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                // Formatting now as HH:mm and parsing it back puts now, start and end on the same
                // epoch day, so their getTime values can be subtracted directly.
                Date watchNow = sdf.parse(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
                Date sleepTimeStart = sdf.parse(settingManager.getDaySleepStartTime());
                Date sleepTimeEnd = sdf.parse(settingManager.getDaySleepEndTime());
                if (watchNow.getTime() < sleepTimeEnd.getTime()) {
                    // Example: start 12:00, end 14:00, now 10:00 gives 12:00 minus 10:00 =
                    // 7,200,000 ms; the int cast holds because the next-day branch stays below
                    // 172,800,000.
                    remainingMillis = (int) (sleepTimeStart.getTime() - watchNow.getTime());
                } else {
                    // past today's end: wait until the start time of the next day
                    remainingMillis = (int) (24 * 60 * 60 * 1000 - watchNow.getTime() + sleepTimeStart.getTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            remainingMillis = Integer.MAX_VALUE;
        }
        LogUtils.d("test", "DaySleep time: " + remainingMillis);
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
        LogUtils.d("test", "DaySleep interrupt: ");
        listener.videoPolicyInterrupt(2);
    }
}
