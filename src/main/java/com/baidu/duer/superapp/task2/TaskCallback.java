package com.baidu.duer.superapp.task2;

/**
 * Marker type with no methods; nothing is required of implementations.
 */
public interface TaskCallback extends TaskListener {
}
