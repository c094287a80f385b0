package proto;

/**
 * A Runnable download thread (DownloadTask): its index, its done flag, and shutdown (true cancels,
 * false pauses).
 */
public interface DownloadWorker extends Runnable {
    int getThreadIndex();

    boolean isDone();

    void shutdown(boolean cancel);
}
