/*
 * Handles a worker's exit by removing it from ThreadManager. When checking is set and no workers
 * remain, the download fails if any error text was recorded; with none, it only logs.
 */
package proto;

import com.baidu.loglib.LogUtils;

public class ThreadCheckTask implements Runnable {
    public final int threadIndex;
    public final boolean checking;
    public final FileDownloader downloader;

    public ThreadCheckTask(FileDownloader downloader, int threadIndex, boolean checking) {
        this.downloader = downloader;
        this.threadIndex = threadIndex;
        this.checking = checking;
    }

    @Override
    public void run() {
        int threadIndex = this.threadIndex;
        boolean checking = this.checking;
        FileDownloader downloader = this.downloader;

        downloader.threadManager.removeThread(threadIndex);

        if (!checking)
            return;

        LogUtils.w("decreaseThread checking");
        if (downloader.threadManager.threadCount() != 0) {
            return;
        }

        LogUtils.w("decreaseThread(no thread),errors=%d",
                downloader.errors.length());
        // No workers and no errors: only logged, state left as it is.
        if (downloader.errors.length() <= 0) {
            LogUtils.e("unexpected state=%s", downloader.taskKey);
            return;
        }

        downloader.finish(4); // failed
    }
}
