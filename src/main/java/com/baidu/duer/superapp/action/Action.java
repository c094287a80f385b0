/*
 * Declares a unit of work that runs through its single no-argument execute method.
 */
package com.baidu.duer.superapp.action;

/**
 *
 * 动作
 */

public interface Action {
    void execute();

}
