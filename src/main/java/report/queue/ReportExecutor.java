/*
 * Runs report tasks one at a time through two single-thread executors. submit hands the task to
 * the enqueue executor, which adds it to taskQueue and starts a ReportWorker on the drain executor
 * only if draining flips from false to true, so at most one worker is pending or running. The
 * worker resets draining and may shut down and null both executors, which is why submit recreates
 * them on demand under the instance lock.
 */
package report.queue;

import com.baidu.loglib.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import report.task.ReportTask;

public class ReportExecutor {
    public final ReportSender sender;
    /**
     * True from the moment a worker is scheduled until that worker finishes or hands off.
     */
    public final AtomicBoolean draining;
    public final BlockingQueue<ReportTask> taskQueue;
    public ThreadPoolExecutor enqueueExecutor;
    public ThreadPoolExecutor drainExecutor;

    public ReportExecutor() {
        enqueueExecutor = newExecutor();
        drainExecutor = newExecutor();
        taskQueue = new LinkedBlockingQueue<>();
        draining = new AtomicBoolean(false);
        sender = new ReportSender();
    }

    public static ThreadPoolExecutor newExecutor() {
        // One thread and an unbounded queue, so execute never rejects for load and jobs run in
        // submission order.
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public void submit(final ReportTask task) {
        synchronized (this) {
            ThreadPoolExecutor enqueue = null;
            synchronized (this) {
                if (enqueueExecutor == null) {
                    enqueueExecutor = newExecutor();
                }
                enqueue = enqueueExecutor;
            }
            enqueue.execute(new Runnable() {
                @Override
                public void run() {
                    taskQueue.offer(task);
                    LogUtils.d("ReportLite:offer task=%s,size=%d", task.describe(), taskQueue.size());
                    synchronized (ReportExecutor.this) {
                        ThreadPoolExecutor drain = null;
                        synchronized (ReportExecutor.this) {
                            if (drainExecutor == null) {
                                drainExecutor = newExecutor();
                            }
                            drain = drainExecutor;
                        }
                        if (draining.compareAndSet(false, true)) {
                            drain.execute(new ReportWorker(ReportExecutor.this));
                        }
                    }
                }
            });
        }
    }

}
