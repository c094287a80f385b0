/*
 * Empty marker type that TaskRunner.submit takes and TaskCallback extends.
 */
package com.baidu.duer.superapp.task;

public interface TaskListener {
}
