/*
 * Handles a worker that ended with an error message. It records the text, drops the worker and
 * acts only once the last worker is gone. No recorded errors means finished, a paused download is
 * left alone, a full disk fails at once, and otherwise startDownload(true) retries while
 * retryCount stays within the config's count.
 */
package proto;

import com.baidu.loglib.LogUtils;

public class RetryTask implements Runnable {
    public final int threadIndex;
    public final String error;
    public final FileDownloader downloader;

    public RetryTask(FileDownloader downloader, int threadIndex, String error) {
        this.downloader = downloader;
        this.threadIndex = threadIndex;
        this.error = error;
    }

    @Override
    public void run() {
        int threadIndex = this.threadIndex;
        String error = this.error;
        FileDownloader downloader = this.downloader;

        // Appended even when empty, so if no worker reported text the download counts as finished.
        downloader.errors.append(error);
        downloader.threadManager.removeThread(threadIndex);

        if (downloader.threadManager.threadCount() != 0)
            return;

        if (downloader.errors.length() == 0) {
            downloader.finish(2); // finished
            return;
        }
        if (3 == downloader.state) { // paused
            LogUtils.w("exception caught when pausing task=%s", downloader.taskKey);
            return;
        }
        String errStr = downloader.errors.toString();
        boolean noRetry = true;
        if (errStr.contains("No space left on device")) {
            LogUtils.e("No space left, no try=%s", downloader.taskKey);
        } else if (++downloader.retryCount <= downloader.session.config.getRetryCount()) {
            LogUtils.w("try download,time:%d,reason:%s", downloader.retryCount, errStr);
            downloader.startDownload(true);
            noRetry = false;
        }

        if (!noRetry)
            return;

        downloader.finish(4); // failed
    }

}
