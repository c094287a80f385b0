package com.baidu.duer.superapp.task2;

/**
 * Marker type with no methods; implementations carry no required behaviour.
 */
public interface TaskListener {
}
