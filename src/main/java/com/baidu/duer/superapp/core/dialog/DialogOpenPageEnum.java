/*
 * Two-value enum naming the target page, Main or Setting, with ordinals 0 and 1 in declaration
 * order.
 */
package com.baidu.duer.superapp.core.dialog;

/**
 *
 * 语音交互打开的页面
 */

public enum DialogOpenPageEnum {
    Main, Setting
}
