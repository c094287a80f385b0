/*
 * Declares a callback with one method that answers a yes/no check.
 */
package com.baidu.duer.superapp.device.callback;

public interface BooleanCallback {
    boolean check();
}
