package com.baidu.duer.superapp.core.dialog;

/**
 *
 * 弹窗标记接口
 *
 */

public interface DialogMarker {
}
