package com.baidu.duer.superapp.core.webview

/**
 * @property action action名字
 * @property payload payload内容
 */
class WebViewAction(private val action: String, private val payload: String?)
