/*
 * Gives download states no-op enqueue, start and pause, so subclasses override only what they
 * need.
 */
package proto;

import proto.TaskObserver;

public abstract class BaseTaskState implements DownloadState {

    @Override
    public void enqueue() {
        // default implementation
    }

    @Override
    public void start(TaskObserver observer) {
        // default implementation
    }

    @Override
    public void pause() {
        // default implementation
    }
}
