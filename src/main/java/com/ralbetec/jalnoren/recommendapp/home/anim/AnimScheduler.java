/*
 * Runs one countdown that fires a callback once, with the time left kept in a static field so that
 * a paused countdown can be resumed where it stopped. Every caller shares this timer, so any new
 * schedule cancels another caller's countdown. When a countdown ends, the time left is set to the
 * period and the callback runs. The callback or a later resumeCountdown call must arm the next
 * round. cancel keeps the time left, while reset also marks it as -1, so resumeCountdown does
 * nothing until a new schedule call.
 */
package com.ralbetec.jalnoren.recommendapp.home.anim;

import android.os.CountDownTimer;

/**
 * <p>类说明：动画定时调度，剩余时间为-1表示已重置</p>
 */
public class AnimScheduler {

    private static CountDownTimer timer;
    private static long remainingMs = -1;

    public static void schedule(Callback2 callback) {
        scheduleWithDelay(callback, 3000, 6000);
    }

    public static void scheduleWithDelay(final Callback2 callback, final long initialMs, final long periodMs) {
        remainingMs = initialMs;

        if (timer != null) {
            timer.cancel();
        }

        // The time left changes only once a second, so a resumed countdown can run up to about a
        // second longer than what was really left.
        timer = new CountDownTimer(remainingMs, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMs = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                remainingMs = periodMs;
                callback.run();
            }
        }.start();
    }

    public static void scheduleDelayed(Callback2 callback) {
        resumeCountdown(callback, 6000);
    }

    public static void resumeCountdown(final Callback2 callback, final long periodMs) {
        if (timer != null) {
            timer.cancel();
        }

        // Example: cancelled after one tick of a 3000 ms countdown, about 2000 ms remain and the
        // resume waits that long; after a finish it waits the full period.
        if (remainingMs != -1) {
            timer = new CountDownTimer(remainingMs, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMs = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    remainingMs = periodMs;
                    callback.run();
                }
            }.start();
        }
    }

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void reset() {
        remainingMs = -1;
        if (timer != null) {
            timer.cancel();
        }
    }


    public interface Callback2 {
        void run();
    }
}
