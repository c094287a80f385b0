/*
 * Moves the worker count one step toward the level ProgressTask chose. When fewer are wanted it
 * stops the highest-numbered unfinished worker and removes it from the executor queue if it hasn't
 * started, never going below one worker. When more are wanted it asks ThreadManager for one more,
 * which applies its own cap.
 */
package proto;

import proto.DownloadWorker;
import com.baidu.loglib.LogUtils;

import java.util.Objects;

public class SpeedCallbackTask implements Runnable {
    public final int level;
    public final FileDownloader downloader;

    public SpeedCallbackTask(FileDownloader downloader, int level) {
        this.downloader = downloader;
        this.level = level;
    }

    @Override
    public void run() {
        FileDownloader downloader = this.downloader;
        int newLevel = this.level;

        Objects.requireNonNull(downloader);
        if (newLevel <= 0) {
            return;
        }

        int count = downloader.threadManager.threadCount();
        // Level 3 with 3 running does nothing; level 5 with 3 running adds one now, and later
        // speed checks add more.
        if (newLevel == count) {
            return;
        }

        int diff = newLevel - count;
        LogUtils.d("speedCallback rec=%d,run=%d,diff=%d", newLevel, count, diff);
        if (diff < 0) {
            ThreadManager mgr = downloader.threadManager;
            synchronized (mgr.workers) {
                if (mgr.threadCount() > 1) {
                    // SparseArray keeps keys ascending, so this reverse scan starts at the highest
                    // thread id.
                    for (int i = mgr.workers.size() - 1; i >= 0; i--) {
                        DownloadWorker worker = mgr.workers.valueAt(i);
                        if (!worker.isDone()) {
                            worker.shutdown(true);
                            mgr.executor.remove(worker);
                            LogUtils.i("decreaseThread [%d]", worker.getThreadIndex());
                            return;
                        }
                    }
                    return;
                }
                LogUtils.w("decreaseThread none");
            }
        } else {
            downloader.threadManager.increaseThread(downloader.session);
        }
    }

}
