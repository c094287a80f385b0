/*
 * Starts CommonWebActivity, either with a caller's extras bundle or with a URL and optional
 * webview type under the "web_url" and "webview_type" keys.
 */
package com.baidu.duer.superapp.core.webview.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.baidu.duer.superapp.core.webview.CommonWebActivity

object WebLauncher {
    fun openWebActivity(context: Context, bundle: Bundle?) {
        val intent = Intent(context, CommonWebActivity::class.java)

        bundle?.let { intent.putExtras(it) }

        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an Activity, such as the application.
        if (context !is Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }
    /**
     * 启动H5页面统一方法
     * @param context 启动时的Context
     * @param webUrl  H5页面地址
     * @param webviewType 扩展参数
     */
    fun openWebUrl(context: Context, webUrl:String?, webviewType:String?) {
        val intent = Intent(context, CommonWebActivity::class.java)

        webviewType?.let { intent.putExtra("webview_type",it) }
        // Put even when null, so the "web_url" key is always present in the intent.
        intent.putExtra("web_url",webUrl)

        if (context !is Activity) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(intent)
    }
}
