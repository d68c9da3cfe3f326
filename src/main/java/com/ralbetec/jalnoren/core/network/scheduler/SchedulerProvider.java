/*
 * Every call returns RxAndroid's main-thread scheduler, so observers on it may touch views.
 */
package com.ralbetec.jalnoren.core.network.scheduler;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The scheduler network events are delivered on: the main thread.
 */
public class SchedulerProvider {

    public static Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
