package proto;

/**
 * A Runnable worker that exposes a status code and a done flag.
 */
public interface DownloadWorker extends Runnable {
    int getStatus();

    void setDone(boolean done);

    boolean isDone();
}
