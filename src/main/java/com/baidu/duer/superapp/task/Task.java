/*
 * Declares one no-argument execute method for a unit of work.
 */
package com.baidu.duer.superapp.task;

/**
 * 任务
 */

public interface Task {
    void execute();
}
