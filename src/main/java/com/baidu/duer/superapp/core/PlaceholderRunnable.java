/*
 * Implements Runnable with a run method that does nothing.
 */
package com.baidu.duer.superapp.core;

/**
 * 空白Runnable
 */
class PlaceholderRunnable implements Runnable {

    @Override
    public void run() {
    }
}
