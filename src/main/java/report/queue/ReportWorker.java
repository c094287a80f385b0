/*
 * Drains ReportExecutor.taskQueue on the drain executor: it polls with a one-minute timeout,
 * passes over tasks whose shouldMerge is true and executes the first one that returns false
 * against the shared sender. After running it, the worker clears draining and submits a
 * ReportPollTask, which schedules the next worker. On timeout it restarts the same way if a task
 * slipped in, or else shuts both executors down.
 */
package report.queue;

import com.baidu.loglib.LogUtils;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import report.queue.task.ReportPollTask;
import report.task.ReportTask;

public class ReportWorker implements Runnable {
    public final ReportExecutor owner;

    public ReportWorker(ReportExecutor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReportExecutor self = Objects.requireNonNull(owner);
        ReportTask task = null;
        while (true) {
            try {
                task = self.taskQueue.poll(1, TimeUnit.MINUTES);
            } catch (Exception exception) {
                LogUtils.e(exception);
            }
            // A passed-over merge task is lost if the next poll times out, since task is
            // overwritten with null.
            if (task == null) {
                break;
            }
            LogUtils.d("ReportLite:poll task=%s,size=%d", task.describe(), self.taskQueue.size());
            if (!task.shouldMerge()) {
                break;
            }
        }
        // Nothing arrived for one minute. Unless a task came in meanwhile, both executors stay shut
        // down until the next submit.
        if (task == null) {
            // no more tasks
            synchronized (self) {
                if (!self.taskQueue.isEmpty()) {
                    // a task arrived after the poll timed out; keep the loop going instead
                    self.draining.set(false);
                    self.submit(new ReportPollTask());
                    return;
                }
                LogUtils.d("ReportLite:idle, no more tasks!");
                self.draining.set(false);
                self.taskQueue.clear();
                self.enqueueExecutor.shutdown();
                self.enqueueExecutor = null;
                self.drainExecutor.shutdown();
                self.drainExecutor = null;
                LogUtils.w("ReportLite:shutdown");
            }
            return;
        }
        task.execute(self.sender);
        // draining must be false before submit, or the compareAndSet in submit would fail and no
        // new worker would start.
        self.draining.set(false);
        self.submit(new ReportPollTask());
    }
}
