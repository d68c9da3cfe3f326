package com.jalnoren.android.fw.helper;

import com.jalnoren.android.fw.DelayTask;

/**
 * @Description 延迟执行帮助类
 */

public class DelayTaskHelper {

    /**
     * 执行一次的延迟执行方法
     *
     * @param delay    延迟时间
     * @param listener 延迟执行回调
     */
    public static DelayTask doDelayTask(int delay, DelayTask.OnDelayExecuteListener listener)
    {
        // Passes period 0 for the run-once form.
        return doDelayTask(delay, 0, listener);
    }

    /**
     * 过一段时间执行一次的延迟执行方法
     *
     * @param delay    延迟时间
     * @param period   过一段时间执行一次的间隔时间
     * @param listener 延迟执行回调
     */
    public static DelayTask doDelayTask(int delay, int period, DelayTask.OnDelayExecuteListener listener)
    {
        DelayTask task = new DelayTask(delay, period, listener);
        // The task is started before it is returned. Callers keep the reference to control it
        // afterwards.
        task.start();
        return task;
    }
}
