/*
 * Runs listener callbacks from one Runnable posted on a Handler bound to the main looper.
 * onPreExecute runs on the caller's thread, and every later callback runs on the main thread. The
 * running flag is shared by start, the tick and cancel: start sets it, the tick or cancel clears
 * it, and a new start is accepted only once it is false again.
 */
package com.jalnoren.android.fw;

import android.os.Handler;
import android.os.Looper;

/**
 * 延迟任务 on the main thread. start() calls onPreExecute at once; after delay ms a one-shot task
 * (period 0) calls onPostExecute. A periodic task (period > 0) calls onProgressUpdate after delay
 * and then every period ms until cancel(), which calls onPostExecute.
 */
public class DelayTask {

    public interface OnDelayExecuteListener {
        void onPreExecute();

        void onProgressUpdate();

        void onPostExecute();
    }

    private final int delay;
    private final int period;
    private final OnDelayExecuteListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    /**
     * The same Runnable instance is reused for every post, so removeCallbacks(tick) in cancel
     * drops whichever tick is pending.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (period > 0) {
                if (listener != null) {
                    listener.onProgressUpdate();
                }
                // Checked again because onProgressUpdate may call cancel; without this check the
                // tick would be reposted after the task was cancelled.
                if (running) {
                    handler.postDelayed(this, period);
                }
            } else {
                running = false;
                if (listener != null) {
                    listener.onPostExecute();
                }
            }
        }
    };

    public DelayTask(int delay, int period, OnDelayExecuteListener listener) {
        // Negative values clamp to 0: delay -200 posts the first tick at once, and period -1 makes
        // a one-shot task.
        this.delay = Math.max(0, delay);
        this.period = Math.max(0, period);
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (listener != null) {
            listener.onPreExecute();
        }
        // With delay 1000 and period 500, onProgressUpdate runs at about 1000, 1500, 2000 ms and
        // so on, until cancel.
        handler.postDelayed(tick, delay);
    }

    /** 取消: a pending one-shot task never runs; a periodic task stops and gets onPostExecute. */
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(tick);
        if (period > 0 && listener != null) {
            listener.onPostExecute();
        }
    }

    public boolean isRunning() {
        return running;
    }
}
