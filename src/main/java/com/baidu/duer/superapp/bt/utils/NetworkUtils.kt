/*
 * Reports whether the device's active network is connected, caching the ConnectivityManager
 * obtained from the first context passed in.
 */
package com.baidu.duer.superapp.bt.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    private var connectivityManager: ConnectivityManager? = null

    fun isNetworkConnected(context: Context): Boolean {

        if (connectivityManager == null) {
            connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }

        connectivityManager?.let {
            var result = false
            // A missing active network or any exception during the query leaves the result false.
            try {
                val activeNetworkInfo = it.activeNetworkInfo
                activeNetworkInfo?.let {
                    result = activeNetworkInfo.isConnected
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return result
        }
        return false
    }
}
