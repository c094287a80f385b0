package com.baidu.duer.webview;

import android.webkit.WebChromeClient;

/**
 * Base of the bridge's chrome clients.
 */
public abstract class BaseChromeClient extends WebChromeClient {
}
