/*
 * Runs one shared, static 3.5-second countdown that calls a callback once when it ends; start
 * replaces any running countdown and its callback, restart reruns the current one from the
 * beginning, and stop cancels it.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.scrollbanner;

import android.os.CountDownTimer;

/**
 * 计时器 (自动滚动Banner)
 */
public class AutoScrollTimer {
    /**
     * Shared by every caller, so a second startAutoScroll cancels the first caller's countdown and
     * callback.
     */
    private static CountDownTimer timer;

    /**
     * 设置自动轮播
     */
    public static void startAutoScroll(final TimerCallback callback) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(3500, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                callback.onAutoScroll();
            }
        };
        timer.start();
    }

    /**
     * 重新启动计时器
     */
    public static void restartAutoScroll() {
        if (timer != null) {
            timer.cancel();
            timer.start();
        }
    }

    /**
     * 停止自动轮播
     */
    public static void stopAutoScroll() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public interface TimerCallback {
        void onAutoScroll();
    }
}
