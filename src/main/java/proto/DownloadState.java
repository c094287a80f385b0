/*
 * Lifecycle of a queued download entry: enqueue, start, pause, id, finished check.
 */
package proto;

import proto.TaskObserver;

public interface DownloadState {

    void enqueue();

    void start(TaskObserver observer);

    void pause();

    String getId();

    boolean isFinished();

}
