/*
 * Marker subtype of TaskListener, so it can be passed to TaskRunner.submit.
 */
package com.baidu.duer.superapp.task;

public interface TaskCallback extends TaskListener {
}
