/*
 * Runs background tasks on one process-wide, fixed-size pool of daemon threads. execute queues a
 * task and remove withdraws one that has not started yet.
 */
package com.jalnoren.android.fw.helper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理: one shared pool for background work.
 */
public class ThreadPoolManager {

    /**
     * At least two threads: 8 on an eight-core device, 2 on a single-core one.
     */
    private static final int CORE_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    /**
     * The queue is unbounded, so the pool never grows past CORE_SIZE and extra tasks wait in line.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(CORE_SIZE, CORE_SIZE,
            30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "fw-pool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // Lets idle core threads end after the 30-second keep-alive, so an idle pool holds no
        // threads.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            EXECUTOR.execute(runnable);
        }
    }

    /** 移除尚未开始的任务 */
    public static boolean remove(Runnable runnable) {
        return runnable != null && EXECUTOR.remove(runnable);
    }
}
