/* Stand-in for the MG HTTP task library: where request tasks run (an executor). */
package com.cyvenor.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class TaskManager {

    private final Executor executor;

    public TaskManager() {
        this(AsyncTask.THREAD_POOL_EXECUTOR, false);
    }

    /** @param cache whether replies may be cached (not done here) */
    public TaskManager(Executor executor, boolean cache) {
        this.executor = executor;
    }

    void execute(Runnable task) {
        executor.execute(task);
    }
}
