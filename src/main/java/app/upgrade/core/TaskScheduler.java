/*
 * Lazily created singleton that runs work off the caller's thread. Each call uses a fresh
 * one-thread executor that is shut down right after the work is submitted.
 */
package app.upgrade.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
    public static volatile TaskScheduler instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static class DelayedTask {
        public final long delayMillis;
        public final Runnable task;

        public DelayedTask(Runnable runnable, long delayMs) {
            this.delayMillis = delayMs;
            this.task = runnable;
        }
    }

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public void executeSingle(Runnable runnable) {
        // A capacity of 1 is enough, since only one task is submitted. shutdown lets that task
        // finish and then releases the thread.
        LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue(1);
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, linkedBlockingQueue);
        threadPoolExecutor.execute(runnable);
        threadPoolExecutor.shutdown();
    }

    public void scheduleDelayed(DelayedTask... delayedTaskArr) {
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
        for (DelayedTask delayedTask : delayedTaskArr) {
            scheduledThreadPoolExecutor.schedule(delayedTask.task, delayedTask.delayMillis, TimeUnit.MILLISECONDS);
        }
        // shutdown does not cancel pending delays, because ScheduledThreadPoolExecutor still runs
        // delayed tasks after shutdown by default. Tasks passed together run one after another on
        // the same thread, ordered by delay.
        scheduledThreadPoolExecutor.shutdown();
    }
}
