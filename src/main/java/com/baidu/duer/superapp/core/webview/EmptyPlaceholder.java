package com.baidu.duer.superapp.core.webview;

/**
 * Posted when a web page screen is destroyed.
 */
public class EmptyPlaceholder {
}
