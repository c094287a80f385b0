/*
 * An androidx FileProvider subclass that inherits all of its behaviour unchanged.
 */
package com.baidu.duer.superapp.core.webview.helper;

import androidx.core.content.FileProvider;

public class CommonFileProvider extends FileProvider {


}
