/*
 * Tracks running workers by thread id and runs them on a fixed pool of six threads. increaseThread
 * starts at most one DownloadTask per call, only while blocks remain in the session queue and
 * fewer than min(maxThreads, 6) workers are registered. removeThread and threadCount keep the
 * registry in step as workers leave. shutDownAndWait stops every registered worker, shuts the pool
 * down and waits up to 10 s; prepareBlocks builds a fresh pool afterwards.
 */
package proto;

import android.util.SparseArray;

import proto.DownloadWorker;
import com.baidu.downloadlib.impl.DownloadTask;
import com.baidu.loglib.LogUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    public ThreadPoolExecutor executor;
    public volatile int nextThreadId = 0;
    /**
     * Keyed by thread id; every access holds the lock on this array.
     */
    public final SparseArray<DownloadWorker> workers = new SparseArray<DownloadWorker>();

    public ThreadManager() {
        executor = createExecutor();
    }

    public final ThreadPoolExecutor createExecutor() {
        nextThreadId = 0;
        // Six core threads and an unbounded queue, so the pool never grows past six and execute
        // rejects only once the pool is shut down.
        return new ThreadPoolExecutor(6,
                6, 0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public void removeThread(int index) {
        synchronized (workers) {
            workers.remove(index);
            LogUtils.i("removeThread[%d],left=%d", index, workers.size());
        }
    }

    public void increaseThread(DownloadSession session) {
        // Takes the workers lock, then the session lock; code nesting both should keep this order.
        synchronized (workers) {
            int queueSize;
            synchronized (session) {
                queueSize = session.blockQueue.size();
            }
            if (queueSize == 0) {
                LogUtils.v("increaseThread no need");
                return;
            }

            // 2 blocks allow at most 2 workers; 10 blocks allow 6.
            if (workers.size() >= Math.min(session.maxThreads, 6)) {
                LogUtils.v("threadPool is full");
                return;
            }

            try {
                // The id is taken before execute, so a rejected start still uses up a number.
                DownloadTask task = new DownloadTask(nextThreadId++, session);
                executor.execute(task);
                // Registered only after execute succeeds; a rejected task is logged and not
                // tracked.
                workers.put(task.threadIndex, task);
                LogUtils.i("increaseThread [%d]", task.threadIndex);
            } catch (Exception e) {
                LogUtils.w("increaseThread fail=%s", e.toString());
            }
        }
    }

    public int threadCount() {
        synchronized (workers) {
            return workers.size();
        }
    }

    public void shutDownAndWait() {
        synchronized (workers) {
            for (int i = 0; i < workers.size(); i++) {
                DownloadWorker worker = workers.valueAt(i);
                worker.shutdown(false);
                // ThreadPoolExecutor.remove only takes tasks still waiting in the queue.
                executor.remove(worker);
            }

            try {
                executor.shutdownNow();
                long ts = System.currentTimeMillis();
                // Waits up to 10 s while holding the workers lock, so removeThread and threadCount
                // block until it returns.
                executor.awaitTermination(10L, TimeUnit.SECONDS);
                LogUtils.i("shutDownAndWait time=%d", System.currentTimeMillis() - ts);
            } catch (Exception e) {
                LogUtils.w(e.toString());
            }
        }
    }
}
