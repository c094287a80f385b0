/*
 * Accepts keyed listeners through submit and is started and stopped explicitly.
 */
package com.baidu.duer.superapp.task;

public interface TaskRunner {
    void submit(Object key, TaskListener listener);

    void start();

    void stop();
}
