/*
 * Click listener that drops any click arriving within intervalMillis of the last accepted click.
 */
package com.baidu.duer.superapp.device.base

import android.view.View

abstract class SingleClickListener(private val intervalMillis: Long = 500) : View.OnClickListener {
    private var lastClickTime = 0L
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // With the 500 ms default, a click accepted at t makes a click at t+300 be dropped, while
        // one at t+600 passes.
        if (currentTime - lastClickTime >= intervalMillis) {
            lastClickTime = currentTime
            onThrottledClick(v)
        }
    }

    abstract fun onThrottledClick(v: View?)
}
