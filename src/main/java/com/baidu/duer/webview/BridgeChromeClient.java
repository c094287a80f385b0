/*
 * Base chrome client for the bridge view whose file chooser hook returns false, declining file
 * uploads unless a subclass overrides it.
 */
package com.baidu.duer.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public abstract class BridgeChromeClient extends BaseChromeClient {
    /**
     * 文件上传
     */
    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }
}
